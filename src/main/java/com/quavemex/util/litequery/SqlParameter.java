/*
 * Pairs a parameter name with its value as two public fields, with no checks.
 */
package com.quavemex.util.litequery;

public class SqlParameter {
	public SqlParameter(String paramField,Object paramValue)
	{
		this.paramField=paramField;
		this.paramValue=paramValue;
	}
	public String paramField;
	public Object paramValue;
}
