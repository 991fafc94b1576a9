/*
 * Builds an equality condition between the field and param1, rendered through toLiteral. Neither
 * overload checks param1 for null.
 */
package com.quavemex.util.comparetypes;

import com.quavemex.util.litequery.BaseQueryCommand;
import com.quavemex.util.litequery.LiteFilter;
import com.quavemex.util.queryparam.CompareTypeEnum;

public class Equal_Helper extends CompareTypeHelper{
    @Override
    public CompareTypeEnum CompareType() {
        return CompareTypeEnum.Equal;
    }

    @Override
    public void ToSql(LiteFilter filter, StringBuilder sb) {
        sb.append(String.format(" %s = %s ",filter.GetFullFieldName(),toLiteral(filter.param1)));
    }

    @Override
    public void ToSql(LiteFilter filter, BaseQueryCommand query_cmd) {
        query_cmd.Command().append(String.format("%s=%s",filter.GetFullFieldName(),toLiteral(filter.param1)));
    }

    /**
     * Strings are quoted with inner quotes doubled, so a'b becomes 'a''b'. Anything else,
     * including null, goes through String.valueOf, so 5 stays 5 and null becomes the text null.
     */
    private static String toLiteral(Object value) {
        if (value instanceof String) {
            return "'" + value.toString().replace("'", "''") + "'";
        }
        return String.valueOf(value);
    }
}
