/*
 * Paging figures, each -1 until set. PageCount derives the number of pages and refuses to run
 * while any figure is still negative.
 */
package com.quavemex.util.litequery;

public class LitePageInfo {

    /**
     * 当前页面索引
     */
    public int PageIndex = -1;

    /**
     * 数据记录数
     */
    public int DataCount = -1;

    /**
     * 每页记录数
     */
    public int PageSize = -1;

    public LitePageInfo() {
    }

    public LitePageInfo(int _pageIndex, int _pageSize) {
        this.PageIndex = _pageIndex;
        this.PageSize = _pageSize;
    }

    public LitePageInfo(int _pageIndex, int _pageSize, int _dataCount) {
        this.PageIndex = _pageIndex;
        this.PageSize = _pageSize;
        this.DataCount = _dataCount;
    }

    public LitePageInfo(LitePageInfo source) {
        this.PageIndex = source.PageIndex;
        this.PageSize = source.PageSize;
        this.DataCount = source.DataCount;
    }

    /**
     * Clamps PageIndex to PageCount, so index 7 with 5 pages becomes 5.
     */
    public void ResetPageIndex() {
        if (PageIndex > PageCount()) {
            PageIndex = PageCount();
        }

    }

    private void CheckValue() {
        if (PageIndex < 0 || PageSize < 0 || DataCount < 0) {
            throw new RuntimeException("未设置PageIndex|PageSize|DataCount");
        }
    }

    /**
     * Divides rounding up. With 25 records at 10 per page, 25/10 is 2, plus 1 for the remainder 5,
     * giving 3. A page size of 0 returns 0 instead of dividing by zero.
     */
    public int PageCount() {
        CheckValue();
        if (PageSize == 0) {
            return 0;
        } else {
            if ((DataCount % PageSize) == 0) {
                return (DataCount/PageSize);
            } else {
                return (DataCount/PageSize + 1);
            }
        }
    }
}
