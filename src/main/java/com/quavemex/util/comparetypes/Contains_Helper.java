/*
 * Turns a filter into a LIKE condition that matches the value anywhere in the field. Single quotes
 * are doubled before the value is wrapped in '%...%', so it's becomes '%it''s%'. Nothing is
 * appended when param1 is null.
 */
package com.quavemex.util.comparetypes;

import com.quavemex.util.litequery.BaseQueryCommand;
import com.quavemex.util.litequery.LiteFilter;
import com.quavemex.util.queryparam.CompareTypeEnum;

public class Contains_Helper extends CompareTypeHelper{
    @Override
    public CompareTypeEnum CompareType() {
        return CompareTypeEnum.Contains;
    }

    @Override
    public void ToSql(LiteFilter filter, StringBuilder sb) {
        if(filter.param1!=null) {
            String condition = "'%" + filter.param1.toString().replace("'", "''") + "%'";
            sb.append(String.format(" %s like %s ", filter.GetFullFieldName(), condition));
        }
    }

    @Override
    public void ToSql(LiteFilter filter, BaseQueryCommand query_cmd) {
        if(filter.param1!=null) {
            String condition = "'%" + filter.param1.toString().replace("'", "''") + "%'";
            // Unlike the builder overload, this text has no surrounding spaces.
            query_cmd.Command().append(String.format("%s like %s", filter.GetFullFieldName(), condition));
        }
    }
}
