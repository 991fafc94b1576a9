/*
 * Appends an IS NULL test on the field in both overloads, ignoring param1 entirely, so no value
 * check can suppress it. Only the builder form is padded with spaces.
 */
package com.quavemex.util.comparetypes;

import com.quavemex.util.litequery.BaseQueryCommand;
import com.quavemex.util.litequery.LiteFilter;
import com.quavemex.util.queryparam.CompareTypeEnum;

public class IsNull_Helper extends CompareTypeHelper {
    @Override
    public CompareTypeEnum CompareType() {
        return CompareTypeEnum.IsNull;
    }

    @Override
    public void ToSql(LiteFilter filter, StringBuilder sb) {
        sb.append(String.format(" %s is null ",filter.GetFullFieldName()));
    }

    @Override
    public void ToSql(LiteFilter filter, BaseQueryCommand query_cmd) {
        query_cmd.Command().append(String.format("%s is null",filter.GetFullFieldName()));
    }
}
