/*
 * Request envelope for a paged view query: view id, page index and size, sort keys, filter
 * conditions, table version and login user id. Every field is null until set. main builds a sample
 * context for view 108202, page 1 of 100 rows, with one filter where OrderNo contains "1".
 */
package com.quavemex.util.queryparam;

import java.util.ArrayList;
import java.util.List;

public class QueryContext {
	public Integer getTableVersion() {
		return TableVersion;
	}

	public void setTableVersion(Integer tableVersion) {
		TableVersion = tableVersion;
	}

	private Long LoginUserID;

	public Long getLoginUserID() {
		return LoginUserID;
	}

	public void setLoginUserID(Long loginUserID) {
		LoginUserID = loginUserID;
	}

	public Long getViewId() {
		return ViewId;
	}

	public void setViewId(Long viewId) {
		this.ViewId = viewId;
	}

	public Integer getPageIndex() {
		return PageIndex;
	}

	public void setPageIndex(Integer pageIndex) {
		this.PageIndex = pageIndex;
	}

	public Integer getPageSize() {
		return PageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.PageSize = pageSize;
	}

	/**
	 * Returns the stored list itself, so a caller's changes to it show up in this context.
	 */
	public List<OrderField> getOrderFields() {
		return OrderFields;
	}

	public void setOrderFields(List<OrderField> orderFields) {
		OrderFields = orderFields;
	}

	/**
	 * Same reference as was set, so adding conditions to it later changes this query.
	 */
	public List<MobileQueryParma> getParams() {
		return Params;
	}

	public void setParams(List<MobileQueryParma> params) {
		Params = params;
	}


	private Integer TableVersion ;
	private Long ViewId;
	private Integer PageIndex;
	private Integer PageSize;
	private List<OrderField> OrderFields;
	private List<MobileQueryParma> Params;

	/**
	 * Only builds the object and outputs nothing. OrderFields, TableVersion and LoginUserID stay
	 * null.
	 */
	public static void main(String[] args) {
		QueryContext context = new QueryContext();

		context.setViewId(108202L);
		context.setPageIndex(1);
		context.setPageSize(100);

		QueryField field = new QueryField();
		field.setFieldName("OrderNo");
		List<MobileQueryParma> params = new ArrayList<MobileQueryParma>();
		MobileQueryParma param = new MobileQueryParma();
		param.setQueryField(field);
		// Stores the int code 8, not the enum constant.
		param.setCompareTypeEnum(CompareTypeEnum.Contains.getValue());
		param.setValue("1");
		params.add(param);
		context.setParams(params);
	}
}
