/*
 * Holds one page of results: the paging figures and an Android database Cursor over its rows.
 */
package com.quavemex.util.litequery;

import android.database.Cursor;

public class LitePageData {
    public LitePageData(LitePageInfo _pageInfo, Cursor cursor) {
        PageInfo = _pageInfo;
        this.cursor = cursor;
    }
    /**
     * 页面信息
     */
    public LitePageInfo PageInfo;

    /**
     * 获取游标
     */
    public Cursor cursor;
}
