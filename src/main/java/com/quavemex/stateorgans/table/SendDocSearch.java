/*
 * Carries search criteria for sent documents: WenHao, Title, a send-state value and paging values,
 * all as public strings with pass-through accessors.
 */
package com.quavemex.stateorgans.table;

public class SendDocSearch {
	public String WenHao;
	public String Title;
	public String IsSend;// 发文状态
	/**
	 * PageIndex and PageCount are strings, not numbers, so any parsing or range check falls to the
	 * code that reads them.
	 */
	public String PageIndex;// 页码
	public String PageCount;// 页数
	
	
	
	public String getWenHao() {
		return WenHao;
	}
	public void setWenHao(String wenHao) {
		WenHao = wenHao;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getIsSend() {
		return IsSend;
	}
	public void setIsSend(String isSend) {
		IsSend = isSend;
	}
	public String getPageIndex() {
		return PageIndex;
	}
	public void setPageIndex(String pageIndex) {
		PageIndex = pageIndex;
	}
	public String getPageCount() {
		return PageCount;
	}
	public void setPageCount(String pageCount) {
		PageCount = pageCount;
	}
	
}
