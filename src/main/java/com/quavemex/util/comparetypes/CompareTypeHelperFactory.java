/*
 * Maps each CompareTypeEnum to one helper instance and routes ToSql calls to it. The static block
 * fills the map once, when the class is initialised. After that, each call only reads the map.
 * Each overload either takes the compare type explicitly or reads it from filter.compareType.
 */
package com.quavemex.util.comparetypes;

import com.quavemex.util.litequery.BaseQueryCommand;
import com.quavemex.util.litequery.LiteFilter;
import com.quavemex.util.queryparam.CompareTypeEnum;

import java.util.HashMap;

public class CompareTypeHelperFactory {
    /**
     * Keyed by each helper's own CompareType. A second helper with the same key would replace the
     * first, since put overwrites.
     */
    static HashMap<CompareTypeEnum, CompareTypeHelper> helperDict = new HashMap<>();

    static {
        Append(new LessThan_Helper());
        Append(new LessThanOrEqual_Helper());
        Append(new Equal_Helper());
        Append(new GreaterThan_Helper());
        Append(new GreaterThanOrEqual_Helper());
        Append(new EndWith_Helper());
        Append(new StartWith_Helper());
        Append(new Contains_Helper());
        Append(new NotEqual_Helper());
        Append(new CurrentUser_Helper());
        Append(new IsNull_Helper());
        Append(new IsNotNull_Helper());
        Append(new Today_Helper());
        Append(new LastXDays_Helper());
        Append(new ThisWeek_Helper());
        Append(new LastWeek_Helper());
        Append(new LastXWeeks_Helper());
        Append(new NextDay_Helper());
        Append(new BeforeNow_Helper());
        Append(new AfterNow_Helper());
    }

    static void Append(CompareTypeHelper helper){
        helperDict.put(helper.CompareType(), helper);
    }

    public static void ToSql(CompareTypeEnum compareType, LiteFilter filter, StringBuilder sb) {
        // If no helper is registered for the compare type, get returns null, so this call and its
        // sibling overloads throw NullPointerException.
        helperDict.get(compareType).ToSql(filter, sb);
    }

    public static void ToSql(LiteFilter filter, StringBuilder sb) {
        helperDict.get(filter.compareType).ToSql(filter, sb);
    }

    public static void ToSql(CompareTypeEnum compareType, LiteFilter filter, BaseQueryCommand cmd) {
        helperDict.get(compareType).ToSql(filter, cmd);
    }

    public static void ToSql(LiteFilter filter, BaseQueryCommand cmd) {
        helperDict.get(filter.compareType).ToSql(filter, cmd);
    }
}
