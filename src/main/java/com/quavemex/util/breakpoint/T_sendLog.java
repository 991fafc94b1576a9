/*
 * Serializable carrier for one log upload: file name, user ID and the Base64 text of the chunk
 * being sent.
 */
package com.quavemex.util.breakpoint;

import java.io.Serializable;

/**
 * 日志 
 */
public class T_sendLog implements Serializable{
	private static final long serialVersionUID = 1L;
	private String FilName;
	 /**
	  * Starts empty, so the first concatenation in SendFileUtil yields only the encoded chunk.
	  */
	 private String PostData="";
	 private long UserID;
	public long getUserID() {
		return UserID;
	}
	public void setUserID(long userID) {
		UserID = userID;
	}
	public String getFilName() {
		return FilName;
	}
	public void setFilName(String filName) {
		FilName = filName;
	}
	public String getPostData() {
		return PostData;
	}
	public void setPostData(String postData) {
		PostData = postData;
	}
	 

}
