/*
 * Writes an equality condition between the field and a user identifier. The builder overload takes
 * the value from param1, quoting it and doubling inner quotes only when it is a String. The
 * command overload ignores param1 and writes query_cmd.currentUserId unquoted.
 */
package com.quavemex.util.comparetypes;

import com.quavemex.util.litequery.BaseQueryCommand;
import com.quavemex.util.litequery.LiteFilter;
import com.quavemex.util.queryparam.CompareTypeEnum;

public class CurrentUser_Helper extends CompareTypeHelper {

    @Override
    public CompareTypeEnum CompareType() {
        return CompareTypeEnum.CurrentUser;
    }

    @Override
    public void ToSql(LiteFilter filter, StringBuilder sb) {
        if(filter.param1 != null) {
            Object param1 = filter.param1;
            if (param1 instanceof String) {
                sb.append(String.format(" %s = %s ", filter.GetFullFieldName(), "'" + param1.toString().replace("'", "''") + "'"));
            } else {
                sb.append(String.format(" %s = %s ", filter.GetFullFieldName(), filter.param1));
            }
        }
    }

    @Override
    public void ToSql(LiteFilter filter, BaseQueryCommand query_cmd) {
        // When currentUserId is null, nothing is appended, whatever param1 holds.
        if (query_cmd.currentUserId != null) {
            query_cmd.Command().append(String.format("%s = %s", filter.GetFullFieldName(), query_cmd.currentUserId));
        }
    }
}
