/*
 * Incoming-document query bean with public fields plus one setter for each. Every field, page
 * values included, is a String and stays null until it is set.
 */
package com.quavemex.stateorgans.table;

/**
 * 收文查询条件
 */
public class RecDocSearch {
	public String BeginDate;// 开始日期
	public String EndDate;// 结束日期
	public String DeptName;
	public String WenHao;
	public String Flag;// 收文标志
	public String Title;
	public String PageIndex;// 页码
	public String PageCount;// 页数

	public void setBeginDate(String beginDate) {
		BeginDate = beginDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	public void setDeptName(String deptName) {
		DeptName = deptName;
	}
	public void setWenHao(String wenHao) {
		WenHao = wenHao;
	}
	public void setFlag(String flag) {
		Flag = flag;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public void setPageIndex(String pageIndex) {
		PageIndex = pageIndex;
	}
	public void setPageCount(String pageCount) {
		PageCount = pageCount;
	}
}
