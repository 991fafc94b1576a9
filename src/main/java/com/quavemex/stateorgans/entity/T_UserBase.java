/*
 * Serializable profile bean. The class does no encoding or decoding; it keeps whatever strings it
 * is given.
 */
package com.quavemex.stateorgans.entity;

import java.io.Serializable;

/**
 * 个人信息：Phone、OfficeTel、QQ为ComExchange.BaseEncode后的值
 */
public class T_UserBase implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Write-only: it has a setter but no getter.
	 */
	private long UserID;
	private String UserName;
	private String Phone;
	private String OfficeTel;
	private String QQ;
	/**
	 * Stored as given; nothing here checks the URL.
	 */
	private String PhotoUrl;

	public void setUserID(long userID) {
		UserID = userID;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getOfficeTel() {
		return OfficeTel;
	}

	public void setOfficeTel(String officeTel) {
		OfficeTel = officeTel;
	}

	public String getQQ() {
		return QQ;
	}

	public void setQQ(String qQ) {
		QQ = qQ;
	}

	public String getPhotoUrl() {
		return PhotoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		PhotoUrl = photoUrl;
	}
}
