/*
 * Builds a range condition from midnight N weeks ago to today's midnight. N is parsed from param1
 * and turned into N*7 days. Nothing is appended when param1 is null, and parse failures are
 * rethrown wrapped in a RuntimeException.
 */
package com.quavemex.util.comparetypes;

import com.quavemex.util.litequery.BaseQueryCommand;
import com.quavemex.util.litequery.LiteFilter;
import com.quavemex.util.queryparam.CompareTypeEnum;

/**
 * x周前
 */
public class LastXWeeks_Helper extends CompareTypeHelper{
    @Override
    public CompareTypeEnum CompareType() {
        return CompareTypeEnum.LastXWeeks;
    }

    @Override
    public void ToSql(LiteFilter filter, StringBuilder sb) {
        if(filter.param1!=null) {
            try {
                // For param1 "2" this gives 2, so the lower bound becomes '-14 day'.
                int weeks = Integer.parseInt(filter.param1.toString());
                // SQLite modifiers take a plain number, so the day count is computed here
                sb.append(String.format(" %s between datetime(CURRENT_TIMESTAMP,'localtime','-%d day','start of day') and  datetime(CURRENT_TIMESTAMP,'localtime' ,'start of day')", filter.GetFullFieldName(), weeks*7));
            }catch (Exception e){
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void ToSql(LiteFilter filter, BaseQueryCommand query_cmd) {
        if(filter.param1!=null) {
            try {
                // days holds the parsed week count, so 3 becomes getLastXDays(21), matching the
                // builder overload's range.
                int days = Integer.parseInt(filter.param1.toString());
                String start = DateTimeHelper.getLastXDays(days*7);
                String end = DateTimeHelper.getTodayBegin();
                query_cmd.Command().append(String.format("%s between '%s' and '%s'", filter.GetFullFieldName(), start, end));
            }catch (Exception e){
                throw new RuntimeException(e);
            }
        }
    }
}
