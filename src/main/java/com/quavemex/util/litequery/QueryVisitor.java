/*
 * Keeps the LiteDataQuery it is built with, exposed as a public field.
 */
package com.quavemex.util.litequery;

public class QueryVisitor {
	public QueryVisitor(LiteDataQuery _query)
	{
		data_query=_query;
	}
	public LiteDataQuery data_query;
}
