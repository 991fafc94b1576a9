/*
 * A Serializable holder for a sending request: a list of chosen ChoosePer_Persion users, a
 * message, a flow control id and a user id.
 */
package com.quavemex.stateorgans.table;

import com.quavemex.stateorgans.entity.ChoosePer_Persion;

import java.io.Serializable;
import java.util.List;

public class RecDoc_SongJian implements Serializable
{
	/**
	 * 送件
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Serializing this object also writes this list, so the list and every ChoosePer_Persion in it
	 * must be serializable.
	 */
	private List<ChoosePer_Persion> Users;
	
	private  String SendMessage;
	
	/**
	 * Public and also exposed through accessors, so it can be written directly.
	 */
	public  String FlowCtrlID;
	
	public  String UserID;

	public String getSendMessage()
	{
		return SendMessage;
	}

	public void setSendMessage(String sendMessage)
	{
		SendMessage = sendMessage;
	}

	public List<ChoosePer_Persion> getUsers()
	{
		return Users;
	}

	public void setUsers(List<ChoosePer_Persion> users)
	{
		// Keeps the caller's list reference rather than a copy.
		Users = users;
	}

	public String getFlowCtrlID()
	{
		return FlowCtrlID;
	}

	public void setFlowCtrlID(String flowCtrlID)
	{
		FlowCtrlID = flowCtrlID;
	}

	public String getUserID()
	{
		return UserID;
	}

	public void setUserID(String userID)
	{
		UserID = userID;
	}
	
	

}
