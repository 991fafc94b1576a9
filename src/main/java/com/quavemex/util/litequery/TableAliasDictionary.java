/*
 * Assigns a table alias to each relation-path key: the empty path maps to 'it', and each new key
 * gets 'rel_' plus the map's current size.
 */
package com.quavemex.util.litequery;

import java.util.HashMap;

public class TableAliasDictionary {
	public static final String MainTableAlias = "it";
	private HashMap<String,String> dict= new HashMap<String,String>(20) ;
	public TableAliasDictionary(String mainTableName)
	{
		dict.put(new LiteRelationPath().GetKey(),MainTableAlias);
	}
	public String GetOrNext(String key)
	{
		if (dict.containsKey(key))
			return dict.get(key);
		else
		{
			// Example: after 'it', the first new key gets rel_1 and the next rel_2; a key seen
			// before returns its existing alias.
			String value =  "rel_" + dict.size() ;
			dict.put(key, value);
			return value;
		}
	}
	public boolean containsKey(String key)
	{
		return dict.containsKey(key);
	}
}
