/*
 * Represents a chain of zero, one or two relations starting at the main table, identified by a
 * string key built from each relation's toString.
 */
package com.quavemex.util.litequery;

public class LiteRelationPath {
	public LiteRelationPath()
	{
	}
	public LiteRelationPath (LiteRelation _relation1,LiteRelation _relation2)
	{
		relation1=_relation1;
		relation2=_relation2;
	}
	public LiteRelation relation1;
	public LiteRelation relation2;
	public LiteRelationPath GetLevel1()
	{
		return new LiteRelationPath(relation1,null);
	}
	public String GetKey()
	{
		// Example: one relation a$b$c gives '@a$b$c', two give '@a$b$c//d$e$f'. A path holding
		// only relation2 falls to the last branch and gives '@', and no IsLevel method reports
		// true for it.
		if (relation2!= null && relation1!= null )
        	return String.format("@%s//%s",relation1 ,relation2);
        else if (relation1!=null)
            return String.format("@%s",relation1);
        else
            return "@";
	}
	@Override
	public String toString() {		
		 return GetKey();
	}
	
	public boolean IsLevel2()
	{
	    return relation1!=null && relation2!=null;
	}

	//是1级
	public boolean IsLevel1() 
	{ 
	    return relation1!=null && relation2==null; 
	} 
	
	//是0级
	public boolean IsLevel0() 
	{
		return relation1== null && relation2==null;
	}
}
