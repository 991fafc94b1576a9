/*
 * Integer codes for kinds of view content, from a plain view (0) to a grid (10); each constant
 * holds a distinct value, so callers can switch on them safely.
 */
package com.quavemex.stateorgans.activity;

public class ContentTypeConstant {
	public static final int viewType = 0;
	public static final int TextViewType = 1;
	public static final int ListViewType = 2;
	public static final int ImageViewType = 3;
	public static final int ImageButtonType = 4;
	public static final int ButtonType = 5;
	public static final int SpinnerType = 6;//选择框
	public static final int WebViewType = 7;//网页
	public static final int NestedListViewType = 8;//嵌套ListView
	public static final int IncludeViewType = 9;//包含其他组件
	public static final int GridViewType = 10;//九宫格
}
