/*
 * Gathers what a view query needs: the main table name plus select fields, order fields and
 * filters, each list starting empty for callers to fill.
 */
package com.quavemex.util.litequery;

import java.util.ArrayList;
import java.util.List;

public class LiteViewContext {
	public LiteViewContext(String _mainTableName)
	{
		mainTableName= _mainTableName;
		selectFields= new ArrayList<LiteField>();
		orderFields= new ArrayList<LiteOrderField>();
		filters=new ArrayList<LiteFilter>();
	}	
	public String mainTableName;
	public List<LiteField> selectFields;
	public List<LiteOrderField> orderFields ;
	public List<LiteFilter> filters ;
	
}
