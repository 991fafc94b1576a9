/*
 * Builds a range condition for the current day, from today's midnight to tomorrow's midnight,
 * inclusive at both ends through BETWEEN. param1 is not consulted. One overload leaves the time
 * arithmetic to SQLite; the other takes both bounds from DateTimeHelper.
 */
package com.quavemex.util.comparetypes;

import com.quavemex.util.litequery.BaseQueryCommand;
import com.quavemex.util.litequery.LiteFilter;
import com.quavemex.util.queryparam.CompareTypeEnum;

/**
 * 今天
 */
public class Today_Helper extends CompareTypeHelper{

    @Override
    public CompareTypeEnum CompareType() {
        return CompareTypeEnum.Today;
    }

    /*占位符　datetime(CURRENT_TIMESTAMP,'localtime','start of day')  --　今天的起始；
    datetime(CURRENT_TIMESTAMP,'localtime' ,'+1 day','start of day')          --　明天的起始*/
    @Override
    public void ToSql(LiteFilter filter, StringBuilder sb) {
        sb.append(String.format(" %s between datetime(CURRENT_TIMESTAMP,'localtime','start of day') and  datetime(CURRENT_TIMESTAMP,'localtime' ,'+1 day','start of day')", filter.GetFullFieldName()));
    }

    @Override
    public void ToSql(LiteFilter filter, BaseQueryCommand query_cmd) {
        String start = DateTimeHelper.getTodayBegin();
        String end = DateTimeHelper.getNextDayBegin();
        // Unlike the builder overload, this text starts with a space but has none after the
        // clause.
        query_cmd.Command().append(String.format(" %s BETWEEN %s AND %s",filter.GetFullFieldName(),"'"+start+"'","'"+end+"'"));
    }
}
