/*
 * Pagination entry point: builds the data query, copies the builder's page info, and returns null.
 */
package com.quavemex.util.litequery;

public class LiteQueryHelper {
    public static LitePageData PaginationQuery(LiteQueryBuilder queryBuilder) {
        queryBuilder.BuildDataQuery();
        new LitePageInfo(queryBuilder.pageInfo);
        return null;
    }
}
