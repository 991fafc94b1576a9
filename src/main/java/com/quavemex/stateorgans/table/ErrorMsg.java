package com.quavemex.stateorgans.table;

/**
 * Carries only the error text in a public field. It is null until set.
 */
public class ErrorMsg
{

	// 错误的 内容
	public String errContext;

}
