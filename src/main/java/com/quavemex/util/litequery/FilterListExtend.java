/*
 * Sums GetTrueCount over a filter list. Each filter adds 0 or 1, so the result counts the filters
 * that will render, and an empty list gives 0.
 */
package com.quavemex.util.litequery;

import java.util.List;

public class FilterListExtend {

    public static int GetTrueCount(List<LiteFilter> filterList) {
        int trueCount = 0;
        if (filterList.size() == 0) {
            trueCount = 0;
        } else {
            for(LiteFilter filter: filterList) {
                trueCount += filter.GetTrueCount();
            }
        }
        return trueCount;
    }
}
