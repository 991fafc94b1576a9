/*
 * Builds a range condition for tomorrow, from tomorrow's midnight to the midnight after it,
 * inclusive at both ends through BETWEEN. param1 is not consulted. The bounds come from SQLite in
 * one overload and from DateTimeHelper in the other.
 */
package com.quavemex.util.comparetypes;

import com.quavemex.util.litequery.BaseQueryCommand;
import com.quavemex.util.litequery.LiteFilter;
import com.quavemex.util.queryparam.CompareTypeEnum;

/**
 * 明天
 */
public class NextDay_Helper extends CompareTypeHelper{

    @Override
    public CompareTypeEnum CompareType() {
        return CompareTypeEnum.NextDay;
    }

    @Override
    public void ToSql(LiteFilter filter, StringBuilder sb) {
        // 'start of day' before '+1 day' snaps the current time to today's midnight first. The
        // upper bound's '+2 day' is snapped to midnight afterwards.
        sb.append(String.format(" %s between datetime(CURRENT_TIMESTAMP,'localtime','start of day','+1 day','start of day') and  datetime(CURRENT_TIMESTAMP,'localtime' ,'+2 day','start of day')", filter.GetFullFieldName()));
    }

    @Override
    public void ToSql(LiteFilter filter, BaseQueryCommand query_cmd) {
        String start = DateTimeHelper.getNextDayBegin();
        String end = DateTimeHelper.getNextTwoDayBegin();
        // Both bounds come from DateTimeHelper and are appended as quoted string literals.
        query_cmd.Command().append(String.format(" %s BETWEEN '%s' AND '%s'",filter.GetFullFieldName(),start,end));
    }
}
