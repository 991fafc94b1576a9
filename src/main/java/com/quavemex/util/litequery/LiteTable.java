/*
 * Builds a tree of joined tables rooted at the main table, where each node holds its table name,
 * its alias and the relation linking it to its parent. SureLinkTable adds a child or reuses an
 * existing one, keyed by the relation's key. Visit walks the tree depth-first, writing the root's
 * table and alias into a BaseQueryCommand, then a left outer join with an on clause for each
 * child.
 */
package com.quavemex.util.litequery;

import java.util.HashMap;

public class LiteTable {
	
	/// <summary>
	/// 在创造包装类时，指定父类包装类。
	/// </summary>
	/// <param name="_parent">指定父类包装类</param>
	/// <param name="_relation1">指定和父类表的关系</param>
	/// <param name="_tableAlias">指定自己的表别名</param>
	public LiteTable(LiteTable _parent, LiteRelation _relation1, String _tableAlias)
	{
		// The table name comes from the relation, so a null relation throws here.
		tableName = _relation1.tableName;
		tableAlias = _tableAlias;		
		Parent = _parent;
		ownerRelation = _relation1;
	}

	public LiteTable(String _tableName, String _tableAlias)
	{
		tableName = _tableName;
		tableAlias = _tableAlias;
		Parent = null;
		ownerRelation = null;
	}

	public String tableName ;

	public String tableAlias ;

	private LiteTable Parent ;

	public HashMap<String, LiteTable> linkedWrapperDict =new HashMap<String, LiteTable>();

	private LiteRelation ownerRelation ;
	/**
	 * Only joined nodes have an owner relation, so calling either helper on the root throws.
	 */
	private String refFieldName()
	{
		if (ownerRelation == null) throw new RuntimeException("ownerRelation is null");
		return ownerRelation.refFieldName;
	}

	private String keyFieldName()
	{
		if (ownerRelation == null) throw new RuntimeException("owner relation is null");
		return ownerRelation.keyFieldName ;
	}

	/// <summary>
	/// 取得与指定关系对应的关联表，不存在时新建。
	/// </summary>
	public LiteTable SureLinkTable(LiteRelation _relation, String _tableAlias)
	{
		LiteTable result;
		String key = _relation.GetKey();
		// Keyed by the relation's key, so a repeat call with the same relation returns the first
		// child and ignores the new alias.
		if (!linkedWrapperDict.containsKey(key))
		{
			result = new LiteTable(this, _relation, _tableAlias);
			linkedWrapperDict.put(key, result);
		}
		else
			result = linkedWrapperDict.get(key);

		return result;
	}

	/// <summary>
	/// 输出本表及其关联表的 join 子句。
	/// </summary>
	public void Visit(BaseQueryCommand sb)
	{
		if (Parent != null)
			sb.Append("\n left outer join ");

		sb.AppendFormat(" [%s] [%s] ", tableName, tableAlias);

		// Example: parent alias it, refFieldName DeptId, keyFieldName Id and alias rel_1 give 'on
		// [it].[DeptId] = [rel_1].[Id]'.
		if (Parent != null)
			sb.AppendFormat("\n on [%s].[%s] = [%s].[%s] ", Parent.tableAlias, refFieldName(), tableAlias, keyFieldName());

		if ( linkedWrapperDict.size()>0 )
		{
			// HashMap order, so sibling joins may come out in any order; each child writes its
			// whole subtree straight after its own join.
			for (LiteTable temp :linkedWrapperDict.values()) temp.Visit(sb);
		}
	}

	@Override
	public String toString() {
		return String.format(" [%s] [%s] ", tableName, tableAlias);
	}
}
