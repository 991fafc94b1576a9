/*
 * Describes one sent-document entry as serializable data: send status, an id, a document number,
 * title, time and a list of T_Accessory attachments. Accessors only store and return values.
 */
package com.quavemex.stateorgans.entity;

import java.io.Serializable;
import java.util.List;

public class T_SendDocList implements Serializable {

	private static final long serialVersionUID = 1L;
	private String IsSend;
	private String EfmID;
	private String WenHao;
	private String Title;
	/**
	 * Exposed through getSendTime and setSendTime, so the bean property is named sendTime although
	 * the field is Time.
	 */
	private String Time;
	/**
	 * The setter keeps the list it is given, so later changes made through the caller's reference
	 * show up here too.
	 */
	public List<T_Accessory> accessoryList;

	public String getIsSend() {
		return IsSend;
	}

	public void setIsSend(String isSend) {
		IsSend = isSend;
	}

	public String getEfmID() {
		return EfmID;
	}

	public void setEfmID(String efmID) {
		EfmID = efmID;
	}

	public String getWenHao() {
		return WenHao;
	}

	public void setWenHao(String wenHao) {
		WenHao = wenHao;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getSendTime() {
		return Time;
	}

	public void setSendTime(String SendTime) {
		this.Time = SendTime;
	}

	public List<T_Accessory> getAccessoryList() {
		return accessoryList;
	}

	public void setAccessoryList(List<T_Accessory> accessoryList) {
		this.accessoryList = accessoryList;
	}
}
