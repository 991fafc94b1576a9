package com.quavemex.util.comparetypes;

import com.quavemex.util.litequery.BaseQueryCommand;
import com.quavemex.util.litequery.LiteFilter;
import com.quavemex.util.queryparam.CompareTypeEnum;

/**
 * 这周
 */
public class ThisWeek_Helper extends CompareTypeHelper{

    @Override
    public CompareTypeEnum CompareType() {
        return CompareTypeEnum.ThisWeek;
    }

    @Override
    public void ToSql(LiteFilter filter, StringBuilder sb) {
        // The seven days before today and today itself, up to tomorrow's midnight, not a calendar
        // week.
        sb.append(String.format(" %s between datetime(CURRENT_TIMESTAMP,'localtime','-7 day','start of day') and  datetime(CURRENT_TIMESTAMP,'localtime' ,'+1 day','start of day')", filter.GetFullFieldName()));
    }

    @Override
    public void ToSql(LiteFilter filter, BaseQueryCommand query_cmd) {
        String start = DateTimeHelper.getLastXDays(7);
        String end = DateTimeHelper.getNextDayBegin();
        // Both bounds are wrapped in single quotes, as in LastWeek_Helper's command overload.
        query_cmd.Command().append(String.format("%s between %s and %s",filter.GetFullFieldName(), "'"+start+"'", "'"+end+"'"));
    }
}
