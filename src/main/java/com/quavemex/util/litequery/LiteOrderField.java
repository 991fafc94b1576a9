/*
 * Pairs a field with a sort direction and renders it as "[alias].[column] direction" in the order
 * by list.
 */
package com.quavemex.util.litequery;

import com.quavemex.util.queryparam.OrderMethodEnum;

public class LiteOrderField {
    private LiteDataQuery _query;

    /**
     * 排序的方法
     */
    public OrderMethodEnum orderMethod;

    /**
     * 字段信息
     */
    public LiteField innerField;



    /**
     * 构造方法
     * @param field
     * @param _orderMethod
     */
    public LiteOrderField(LiteField field, OrderMethodEnum _orderMethod) {
        // A null direction defaults to ASC.
        if (_orderMethod == null) {
            this.orderMethod = OrderMethodEnum.ASC;
        } else {
            this.orderMethod = _orderMethod;
        }
        this.innerField = field;
    }

    public LiteOrderField(LiteField field, Integer _orderMethod) {
        this.innerField = field;
        // Null means ASC; any other value is looked up in OrderMethodEnum.mapEnum.
        this.orderMethod = _orderMethod == null ? OrderMethodEnum.ASC
                : OrderMethodEnum.mapEnum.get(_orderMethod) ;
    }

    /**
     * 为排序字段设置查看内部字段
     *
     * @param query
     */
    public void SureQuery(LiteDataQuery query) {
        if (_query == null) {
            _query = query;
            if (innerField != null) {
                innerField.SureQuery(query);
            }
        }
    }

    //// <summary>
    //// 给数据库查询对象构造一个 排序字段的语句
    //// </summary>
    //// <param name="sb">数据库查询对象</param>
    public void Visit(BaseQueryCommand sb) {
       // Relies on innerField.tableAlias already being set, since this method does not attach a
       // query.
       sb.AppendFormat("[%s].[%s] %s", innerField.tableAlias, innerField.fieldName, orderMethod.toString());
    }
}
