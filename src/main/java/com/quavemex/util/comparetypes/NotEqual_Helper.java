/*
 * Builds a <> condition between the field and param1 through toLiteral, appending nothing when
 * param1 is null. Only the builder overload pads the clause with spaces.
 */
package com.quavemex.util.comparetypes;

import com.quavemex.util.litequery.BaseQueryCommand;
import com.quavemex.util.litequery.LiteFilter;
import com.quavemex.util.queryparam.CompareTypeEnum;

public class NotEqual_Helper extends CompareTypeHelper{
    @Override
    public CompareTypeEnum CompareType() {
        return CompareTypeEnum.NotEqual;
    }

    @Override
    public void ToSql(LiteFilter filter, StringBuilder sb) {
        if(filter.param1!=null) {
            sb.append(String.format(" %s <> %s ",filter.GetFullFieldName(),toLiteral(filter.param1)));
        }
    }

    @Override
    public void ToSql(LiteFilter filter, BaseQueryCommand query_cmd) {
        if(filter.param1!=null) {
            query_cmd.Command().append(String.format("%s <> %s",filter.GetFullFieldName(),toLiteral(filter.param1)));
        }
    }

    /**
     * A String like o'k becomes 'o''k'. Any other type is written unquoted via String.valueOf, so
     * 42 stays 42.
     */
    private static String toLiteral(Object value) {
        if (value instanceof String) {
            return "'" + value.toString().replace("'", "''") + "'";
        }
        return String.valueOf(value);
    }
}
