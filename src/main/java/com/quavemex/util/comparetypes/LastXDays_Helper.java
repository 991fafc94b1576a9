/*
 * Builds a range condition from midnight N days ago to today's midnight, where N is param1 parsed
 * as an int. Nothing is appended when param1 is null. A value that doesn't parse surfaces as a
 * RuntimeException wrapping the parse error.
 */
package com.quavemex.util.comparetypes;

import com.quavemex.util.litequery.BaseQueryCommand;
import com.quavemex.util.litequery.LiteFilter;
import com.quavemex.util.queryparam.CompareTypeEnum;

/**
 * x天前
 */
public class LastXDays_Helper extends CompareTypeHelper{
    @Override
    public CompareTypeEnum CompareType() {
        return CompareTypeEnum.LastXDays;
    }

    @Override
    public void ToSql(LiteFilter filter, StringBuilder sb) {
        if(filter.param1!=null) {
            try {
                // param1 goes through toString first, so both the Integer 3 and the String "3"
                // give 3, producing the modifier '-3 day'.
                int days = Integer.parseInt(filter.param1.toString());
                // 'start of day' comes after the day offset, so the lower bound snaps to midnight
                // of that earlier day rather than keeping the current clock time.
                sb.append(String.format(" %s between datetime(CURRENT_TIMESTAMP,'localtime','-%d day','start of day') and  datetime(CURRENT_TIMESTAMP,'localtime' ,'start of day')", filter.GetFullFieldName(), days));
            }catch (Exception e){
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void ToSql(LiteFilter filter, BaseQueryCommand query_cmd) {
        if(filter.param1!=null) {
            try {
                int days = Integer.parseInt(filter.param1.toString());
                // The bounds come from DateTimeHelper and are appended as quoted string literals.
                String start = DateTimeHelper.getLastXDays(days);
                String end = DateTimeHelper.getTodayBegin();
                query_cmd.Command().append(String.format("%s between '%s' and '%s'", filter.GetFullFieldName(), start, end));
            }catch (Exception e){
                throw new RuntimeException(e);
            }
        }

    }
}
