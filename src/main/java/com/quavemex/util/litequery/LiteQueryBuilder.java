/*
 * Turns a view context plus runtime settings into a LiteDataQuery. View filters, order fields,
 * query params and select fields are added in that order. The page info is then attached, and
 * every collected field is bound to the query so its aliases are cached. Callers fill queryParams,
 * OrderFields and pageInfo before calling BuildDataQuery.
 */
package com.quavemex.util.litequery;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来构建查询
 */
public class LiteQueryBuilder {
    public LiteQueryBuilder(LiteViewContext _viewContext) {
        viewContext = _viewContext;
        // This dataQuery is separate from the one BuildDataQuery returns, which builds its own.
        dataQuery = new LiteDataQuery(_viewContext.mainTableName);
    }

    /**
     * 查询参数集合
     */
    public List<LiteQueryParam> queryParams = new ArrayList<LiteQueryParam>();

    /**
     * 当前用户的id
     */
    public int currentUserId;

    /**
     * 分页查询的参数
     */
    public LitePageInfo pageInfo = new LitePageInfo();

    /**
     * 会覆盖系统设置的排序
     */
    public List<LiteOrderField> OrderFields = new ArrayList<LiteOrderField>();

    /**
     * 数据视图
     */
    public LiteViewContext viewContext;

    /**
     * 查询对象
     */
    public LiteDataQuery dataQuery;

    /**
     * 选择字段
     *
     * @param data_query
     */
    private void BuildSelectFields(LiteDataQuery data_query) {
        for (LiteField field : viewContext.selectFields) {
            data_query.AppendField(field);
        }
    }

    /**
     * 视图条件
     *
     * @param data_query
     */
    private void BuildViewConditions(LiteDataQuery data_query) {
        data_query.AppendViewFilter(viewContext.filters);
    }

    /**
     * 拼装查询条件
     *
     * @param data_query
     */
    private void BuildQueryConditions(LiteDataQuery data_query) {
        data_query.AppendQueryParams(queryParams);
    }

    /**
     * 排序
     *
     * @param data_query
     */
    private void BuildOrderFields(LiteDataQuery data_query) {
        // Caller order fields replace the view's order entirely rather than adding to it.
        if (this.OrderFields.size() > 0) {
            for (LiteOrderField field : OrderFields) {
                data_query.AppendOrderField(field);
            }
        } else if (viewContext.orderFields.size() > 0) {
            for (LiteOrderField field : viewContext.orderFields) {
                data_query.AppendOrderField(field);
            }
        }
    }

    /**
     * 分页
     *
     * @param data_query
     */
    private void BuildPageInfo(LiteDataQuery data_query) {
        if (this.pageInfo == null) {
            throw new RuntimeException("未指定分页信息");
        }
        // Shares the builder's page info object rather than copying it.
        data_query._pageInfo = pageInfo;
    }

    /**
     * 构建查询对象 为查询数据做准备
     *
     * @return
     */
    public LiteDataQuery BuildDataQuery() {
        LiteDataQuery dataQuery = new LiteDataQuery(viewContext.mainTableName);
        BuildViewConditions(dataQuery);// 处理条件
        BuildOrderFields(dataQuery);// 处理排序
        BuildQueryConditions(dataQuery);// 处理查询条件
        BuildSelectFields(dataQuery);
        BuildPageInfo(dataQuery);// 处理分页

        // Binding runs last, after every step has added its fields and joins.
        for(LiteField field : dataQuery.fieldDict.values()){
            field.SetQuery(dataQuery);
        }
        return dataQuery;
    }
}
