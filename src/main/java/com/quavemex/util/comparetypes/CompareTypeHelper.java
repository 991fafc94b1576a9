/*
 * Contract for comparison helpers: CompareType is the factory's registry key, and the ToSql
 * overloads append one condition either to a plain builder or to a query command's text.
 */
package com.quavemex.util.comparetypes;

import com.quavemex.util.litequery.BaseQueryCommand;
import com.quavemex.util.litequery.LiteFilter;
import com.quavemex.util.queryparam.CompareTypeEnum;

public abstract class CompareTypeHelper{
    public abstract CompareTypeEnum CompareType();
    public abstract void ToSql(LiteFilter filter, StringBuilder sb);
    public abstract void ToSql(LiteFilter filter, BaseQueryCommand query_cmd);
}
