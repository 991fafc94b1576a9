/*
 * Builds a LIKE condition matching values that end with param1. Quotes are doubled and a leading %
 * is added, so ab becomes '%ab'. Nothing is appended when param1 is null.
 */
package com.quavemex.util.comparetypes;

import com.quavemex.util.litequery.BaseQueryCommand;
import com.quavemex.util.litequery.LiteFilter;
import com.quavemex.util.queryparam.CompareTypeEnum;

public class EndWith_Helper extends CompareTypeHelper{
    @Override
    public CompareTypeEnum CompareType() {
        return CompareTypeEnum.EndWith;
    }

    @Override
    public void ToSql(LiteFilter filter, StringBuilder sb) {
        if(filter.param1!=null) {
            String condition = "'%" + filter.param1.toString().replace("'", "''") + "'";
            sb.append(String.format(" %s like %s ", filter.GetFullFieldName(), condition));
        }
    }

    @Override
    public void ToSql(LiteFilter filter, BaseQueryCommand query_cmd) {
        if(filter.param1!=null) {
            String condition = "'%" + filter.param1.toString().replace("'", "''") + "'";
            // The double space before the pattern only changes the spacing of the SQL text, not
            // the condition.
            query_cmd.Command().append(String.format("%s like  %s", filter.GetFullFieldName(), condition));
        }
    }
}
