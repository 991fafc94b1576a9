/*
 * Node of a filter tree: a CONDITION compares one field with up to two values, and an AND or OR
 * node joins its children. Visit renders a condition through CompareTypeHelperFactory. It renders
 * a group by putting each child that counts as true in parentheses, with the group's type name
 * between them. The query is attached on the first visit and passed on to the field.
 */
package com.quavemex.util.litequery;

import com.quavemex.util.comparetypes.CompareTypeHelperFactory;
import com.quavemex.util.queryparam.CompareTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class LiteFilter {
    public FilterTypeEnum filterType = FilterTypeEnum.AND;

    public List<LiteFilter> _childFilters = new ArrayList<LiteFilter>();

    public List<LiteFilter> ChildFilters() {
        return _childFilters;
    }

    /**
     * Group constructor. CONDITION is refused because a condition needs a field.
     */
    public LiteFilter(FilterTypeEnum _filterType) {

        if (_filterType == FilterTypeEnum.CONDITION) {
            throw new RuntimeException();
        }

        this.filterType = _filterType;

        this.internal_field = null;
        this.compareType = CompareTypeEnum.Equal;
        this.param1 = null;
        this.param2 = null;
    }

    public LiteFilter(LiteField sourceField, CompareTypeEnum _compareType, Object _param1) {
        this.filterType = FilterTypeEnum.CONDITION;

        this.internal_field = sourceField;
        this.compareType = _compareType;
        this.param1 = _param1;
        this.param2 = null;
    }

    public LiteFilter(LiteField sourceField, CompareTypeEnum _compareType, Object _param1, Object _param2) {
        this.filterType = FilterTypeEnum.CONDITION;

        this.internal_field = sourceField;
        this.compareType = _compareType;
        this.param1 = _param1;
        this.param2 = _param2;
    }

    public LiteFilter() {

    }
    /// <summary>
    /// 查询对象
    /// </summary>
    private LiteDataQuery _query;

    public void SureQuery(LiteDataQuery query) {
        if (_query == null) {
            _query = query;
            if (internal_field != null) {
                internal_field.SureQuery(query);
            }
        }
    }

    public LiteField internal_field;

    public CompareTypeEnum compareType;

    /**
     * 默认格式 {index} > {param1}
     */
    public Object param1;


    /**
     * between 操作 {index} between {param1} and {param2}
     */
    public Object param2;

    public void Visit(BaseQueryCommand sb) {
        this.SureQuery(sb.data_query);
        if (filterType == FilterTypeEnum.CONDITION) {
            CompareTypeHelperFactory.ToSql(this, sb);
        } else {
            int visit_count = 0;
            for (LiteFilter childFilter : ChildFilters()) {
                // Empty children are skipped and the connector goes only between rendered
                // children. An OR with children A, empty B and C therefore gives ( A ) OR ( C ).
                if (childFilter.GetTrueCount() > 0) {
                    if (visit_count > 0) {
                        sb.Append(filterType.toString());
                    }
                    sb.Append(" ( ");
                    childFilter.Visit(sb);
                    sb.Append(" ) ");
                    ++visit_count;
                }
            }
        }

    }

    /**
     * Reads tableAlias directly, so the field's query must already be attached, which Visit does
     * through SureQuery.
     */
    public String GetFullFieldName() {
        return String.format("[%s].[%s] ", internal_field.tableAlias,
                internal_field.fieldName);
    }

    /**
     * A condition always counts 1. A group counts 1 only if some child counts, checked
     * recursively, so nested empty groups count 0.
     */
    public int GetTrueCount() {
        if (this.filterType == FilterTypeEnum.CONDITION
                || FilterListExtend.GetTrueCount(ChildFilters()) > 0) {
            return 1;
        }
        return 0;
    }

    /**
     * 主键
     */
    public String key;

    /**
     * 父键
     */
    public String parentKey;

    public boolean NeedQuoted = false;

    @Override
    public String toString() {
        if (internal_field != null) {

            return GetFullFieldName();
        } else {
            return filterType.toString();
        }
    }
}
