/*
 * Builds a range condition covering the seven days before today, from midnight seven days ago up
 * to today's midnight. BETWEEN makes the range inclusive at both ends. param1 is not consulted.
 */
package com.quavemex.util.comparetypes;

import com.quavemex.util.litequery.BaseQueryCommand;
import com.quavemex.util.litequery.LiteFilter;
import com.quavemex.util.queryparam.CompareTypeEnum;

/**
 * 上周
 */
public class LastWeek_Helper extends CompareTypeHelper{
    @Override
    public CompareTypeEnum CompareType() {
        return CompareTypeEnum.LastWeek;
    }

    @Override
    public void ToSql(LiteFilter filter, StringBuilder sb) {
        // On a Wednesday afternoon this yields last Wednesday 00:00 through today 00:00, so rows
        // from today after midnight fall outside the range.
        sb.append(String.format(" %s between datetime(CURRENT_TIMESTAMP,'localtime','-7 day','start of day') and  datetime(CURRENT_TIMESTAMP,'localtime' ,'start of day')", filter.GetFullFieldName()));
    }

    @Override
    public void ToSql(LiteFilter filter, BaseQueryCommand query_cmd) {
        // This overload takes both bounds from DateTimeHelper and appends them as quoted string
        // literals.
        String start = DateTimeHelper.getLastXDays(7);
        String end = DateTimeHelper.getTodayBegin();
        query_cmd.Command().append(String.format("%s between '%s' and '%s'",filter.GetFullFieldName(), start, end));
    }
}
