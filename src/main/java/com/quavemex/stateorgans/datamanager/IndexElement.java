/*
 * Holds one table's pending index definitions: a table name, a map from index name to one column,
 * and a map from index name to several columns.
 */
package com.quavemex.stateorgans.datamanager;

import java.util.ArrayList;
import java.util.HashMap;

public class IndexElement {

	public String tableName ;
	//单独列索引
	public ArrayList<String> indexColumns = new ArrayList<String>() ;
	public HashMap<String, String> indexColumnMap = new HashMap<String, String>() ;

	public HashMap<String, String[]> indexJoinColumnMap = new HashMap<String, String[]>() ;
	
	
	public IndexElement(String tableName){
		this.tableName = tableName;
	}
}
