/*
 * Collects what one query needs before rendering: the main table under alias "it", one table per
 * relation path, fields keyed by path and name, top-level filters and order fields. Adding a field
 * first ensures its table, which creates joins for one- or two-level relation paths and registers
 * the foreign-key and key fields each join needs. View filters arrive flat and are linked into a
 * tree by key and parentKey. Query params become condition filters or OR groups. LiteQueryBuilder
 * fills this object and the command classes read it while rendering.
 */
package com.quavemex.util.litequery;

import com.quavemex.util.queryparam.QueryField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiteDataQuery {

    public LiteDataQuery(String _mainTableName) {
        if (_mainTableName == null || "".equals(_mainTableName.trim())) {
            throw new IllegalArgumentException("_mainTableName");
        }

        mainTableName = _mainTableName;
        MainTable = new LiteTable(_mainTableName, "it");
        // The main table is stored under the key of an empty path, so a level-0 lookup in
        // SureTableExists returns it from the cache without making a join.
        tableDict.put(new LiteRelationPath().GetKey(), MainTable);

        tableAliasDict = new TableAliasDictionary(_mainTableName);

        _filters = new ArrayList<LiteFilter>();
        _orders = new ArrayList<LiteOrderField>();

        this.fieldDict = new HashMap<String, LiteField>();
    }

    private HashMap<String, LiteTable> tableDict = new HashMap<String, LiteTable>();

    /**
     * 主表名称
     */
    public String mainTableName = null;

    /**
     * 主表
     */
    public LiteTable MainTable = null;

    /**
     * 别名字典
     */
    private TableAliasDictionary tableAliasDict = null;
    /**
     * 业务过滤条件 索引
     */
    private List<LiteFilter> _filters = null;

    public List<LiteFilter> Filters() {
        return _filters;
    }

    /**
     * 排序字段
     */
    private List<LiteOrderField> _orders = new ArrayList<LiteOrderField>();

    public List<LiteOrderField> Orders() {
        return _orders;
    }

    /**
     * 分页信息
     */
    public LitePageInfo _pageInfo = new LitePageInfo();

    public LitePageInfo PageInfo() {
        return _pageInfo;
    }

    public void setPageinfo(LitePageInfo _pageInfo) {
        this._pageInfo = _pageInfo;
    }

    /**
     * Copies the three values into the current object instead of replacing it, unlike setPageinfo.
     * Anyone already holding the object from PageInfo() therefore sees the new values.
     */
    public void SetPageInfo(LitePageInfo pageInfo) {

        _pageInfo.PageIndex = pageInfo.PageIndex;
        _pageInfo.PageSize = pageInfo.PageSize;
        _pageInfo.DataCount = pageInfo.DataCount;
    }

    /**
     * 查询范围内的表和字段名
     */
    public HashMap<String, LiteField> fieldDict = null;

    public TableAliasDictionary refDictionary() {
        return tableAliasDict;
    }

    /**
     * The table is ensured before the field is stored, because that step also adds the join's key
     * fields.
     */
    public void AppendField(LiteField field) {
        SureTableExists(field.relationPath);
        SureFieldExists(field);
    }

    public void AppendOrderField(LiteOrderField field) {
        AppendField(field.innerField);
        Orders().add(field);
    }

    /**
     * The first field stored under a key wins. A later one with the same path and name is dropped,
     * along with its own settings such as dataType.
     */
    private void SureFieldExists(LiteField field) {
        String key = field.GetKey();
        if (!fieldDict.containsKey(key)) {
            fieldDict.put(key, field);
        }
    }

    /**
     * Resolves a path to its table, creating it on first use. Null gives null, and a cached key
     * returns its table. A level-2 path first resolves its level-1 parent recursively and links
     * relation2 from it. A level-1 path links relation1 from MainTable, and an empty path gives
     * MainTable.
     */
    public LiteTable SureTableExists(LiteRelationPath relationPath) {
        if(relationPath==null){
            return null;
        }
        String key = relationPath.GetKey();
        if (tableDict.containsKey(key)) {
            return tableDict.get(key);
        }

        AppendRelationField(relationPath);
        LiteTable parentTable;
        if (relationPath.IsLevel2()) {
            LiteRelationPath level1RelationPath = relationPath.GetLevel1();
            parentTable = SureTableExists(level1RelationPath);
            String linkAlias = tableAliasDict.GetOrNext(key);
            LiteTable refTable = parentTable.SureLinkTable(
                    relationPath.relation2, linkAlias);
            this.tableDict.put(key, refTable);
            AppendRelationField(relationPath);
            return refTable;
        } else {
            //每个relation[i] 唯一确定一个表 因此 作为key的relationPath 就简化为只有relation+i
            if (relationPath.relation1 != null) {

                String linkAlias = tableAliasDict.GetOrNext(key);
                LiteTable refTable = MainTable.SureLinkTable(
                        relationPath.relation1, linkAlias);
                this.tableDict.put(key, refTable);
                AppendRelationField(relationPath);
                return refTable;
            } else {
                return MainTable;
            }
        }
    }

    /**
     * 添加外键 和关联的表的主键到 查询的字段索引中 用于构造leftjoin
     *
     * @param relationPath
     */
    private void AppendRelationField(LiteRelationPath relationPath) {
        // relationPath 可能存在3种情况
        // 第一种 首次进入的时候 就是个空当 key 为 level0
        // 第二种 有1个relation 级别为level1
        // 第三种 有2个relation 级别为level2
        if (relationPath.IsLevel1()) {
            //每个relation[i] 唯一确定一个表 因此 作为key的relationPath 就简化为只有relation+i
            SureFieldExists(new LiteField(relationPath.relation1.refFieldName));
            //关联到对方的哪个字段
            SureFieldExists(new LiteField(relationPath.GetLevel1(),
                    relationPath.relation1.keyFieldName));
        } else if (relationPath.IsLevel2()) {
            // At level 2 the foreign key sits on the level-1 table and the key field on the
            // level-2 table, so the join can name both.
            LiteRelationPath level1 = relationPath.GetLevel1();
            //获取关联的第一级关系的外键
            SureFieldExists(new LiteField(level1,
                    relationPath.relation2.refFieldName));
            //获得第二级关联表上的真实字段
            SureFieldExists(new LiteField(relationPath,
                    relationPath.relation2.keyFieldName));
        }
    }

    public String GetTableAlias(LiteRelationPath relationPath) {
        return tableAliasDict.GetOrNext(relationPath.GetKey());
    }

    /**
     * Works in three passes. First, condition filters get their fields appended and every filter
     * is indexed by key. Second, each filter with a non-blank parentKey is attached to its parent.
     * Third, filters with a blank or null parentKey become top-level filters. For example, A
     * without a parent and B whose parentKey equals A's key leave only A in Filters(), and B
     * renders inside A.
     */
    public void AppendViewFilter(List<LiteFilter> viewFilters)
    {
        HashMap<String, LiteFilter> dict = new HashMap<String, LiteFilter>(
                viewFilters.size() * 2);
        for (LiteFilter filter : viewFilters) {
            if (filter.filterType == FilterTypeEnum.CONDITION) {

                AppendField(filter.internal_field);

            }
            // A repeated key overwrites the earlier entry, so children naming that key attach to
            // the last filter that has it.
            dict.put(filter.key, filter);
        }
        for (LiteFilter filter : viewFilters) {

            if (filter.parentKey != null && !"".equals(filter.parentKey.trim())) {
                // A non-blank parentKey must match a key in the same list, or parent is null and
                // the add throws NullPointerException.
                LiteFilter parent = dict.get(filter.parentKey);
                parent.ChildFilters().add(filter);

            }
        }
        List<LiteFilter> parentfilters = new ArrayList<LiteFilter>();
        for (LiteFilter isParent : viewFilters) {
            if (isParent.parentKey == null
                    || "".equals(isParent.parentKey.trim())) {
                parentfilters.add(isParent);
            }
        }
        Filters().addAll(parentfilters);
    }

    /**
     * A null list is ignored. A param without queryFields becomes one condition on its Field, even
     * when its value is blank. With queryFields, a blank value skips the param, one field gives a
     * plain condition, and several give one OR filter holding a condition per field. So fields
     * name and code with value x render as (name test) OR (code test).
     */
    public void AppendQueryParams(List<LiteQueryParam> query_params)
    {
        if (query_params != null) {
            for (LiteQueryParam query_param : query_params) {
                if (query_param.get_queryFields() == null
                        || query_param.get_queryFields().size() <= 0) {
                    // 单字段查询
                    AppendField(query_param.Field);
                    Filters()
                            .add(new LiteFilter(query_param.Field, query_param.CompareTypeEnum,
                                    query_param.Value, query_param.Value2));
                } else {
                    // 多字段查询 把查询值附加给所有查询字段
                    if ((query_param.Value) == null
                            || query_param.Value.toString().trim().length() == 0) continue;
                    if (query_param.get_queryFields().size() == 1) {
                        LiteField field = query_param.get_queryFields().get(0);
                        AppendField(field);
                        Filters().add(
                                new LiteFilter(field, query_param.CompareTypeEnum,
                                        query_param.Value, query_param.Value2));
                    } else {
                        LiteFilter or_filter = new LiteFilter(FilterTypeEnum.OR);
                        Filters().add(or_filter);
                        for (LiteField query_field : query_param.get_queryFields()) {
                            AppendField(query_field);
                            or_filter.ChildFilters().add(
                                    new LiteFilter(query_field,
                                            query_param.CompareTypeEnum,
                                            query_param.Value, query_param.Value2));
                        }
                    }
                }

            }
        }
    }
    private String VisitQueryField(QueryField qf)
    {
        return null;
    }
}
