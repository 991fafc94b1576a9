/*
 * Builds the BeforeNow condition, which compares the field with >= against the current local time.
 * The time is written either as a SQLite datetime expression or as a quoted timestamp from
 * DateTimeHelper. Both overloads append nothing when param1 is null.
 */
package com.quavemex.util.comparetypes;

import com.quavemex.util.litequery.BaseQueryCommand;
import com.quavemex.util.litequery.LiteFilter;
import com.quavemex.util.queryparam.CompareTypeEnum;

public class BeforeNow_Helper extends CompareTypeHelper{
    @Override
    public CompareTypeEnum CompareType() {
        return CompareTypeEnum.BeforeNow;
    }

    @Override
    public void ToSql(LiteFilter filter, StringBuilder sb) {
        if(filter.param1!=null){
            // The time is computed by SQLite when the statement executes, not by Java when this
            // text is built, because the datetime call is emitted as SQL text.
            sb.append(String.format(" %s >= datetime(CURRENT_TIMESTAMP,'localtime')",filter.GetFullFieldName()));
        }
    }

    @Override
    public void ToSql(LiteFilter filter, BaseQueryCommand query_cmd) {
        if(filter.param1!=null){
            // The bound comes from DateTimeHelper, not SQLite's clock, and is appended as a
            // quoted string literal.
            String start = DateTimeHelper.getNow();
            query_cmd.Command().append(String.format(" %s >= '%s' ",filter.GetFullFieldName(),start));
        }
    }
}
