/*
 * Describes a join from a referencing field to the key field of another table, and builds a
 * '$'-joined key from the three names.
 */
package com.quavemex.util.litequery;

public class LiteRelation {
	
	public LiteRelation (String _refFieldName,String _tableName,String _keyFieldName)
	{
		refFieldName= _refFieldName;
		tableName = _tableName;
		keyFieldName = _keyFieldName;
		// relationKey is computed only here, so later edits to the public name fields change
		// GetKey but not relationKey or toString.
		relationKey= GetKey();
	}
	public String refFieldName;
	public String tableName;
	public String keyFieldName;
	public String relationKey;
	public String GetKey()
	{		
		return String.format("%s$%s$%s",refFieldName,tableName,keyFieldName);
	}
	@Override
	public String toString() {
		
		return relationKey;
	}

}
