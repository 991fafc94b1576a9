/*
 * A Serializable holder for a single SysGuid string with a getter and a setter.
 */
package com.quavemex.stateorgans.table;

import java.io.Serializable;

public class RecDoc_Jieshou implements Serializable
{
	/**
	 * 接收公文
	 */
	private static final long serialVersionUID = 1L;
	
	private String SysGuid;

	public String getSysGuid()
	{
		return SysGuid;
	}

	public void setSysGuid(String sysGuid)
	{
		SysGuid = sysGuid;
	}

}
