/*
 * Carries one row of a received-document list as serializable strings: a SysGuid, a send archive
 * id, title, sending department name, send time and two flag strings. Every accessor only stores
 * or returns its field, with no parsing or checks.
 */
package com.quavemex.stateorgans.entity;

import java.io.Serializable;

public class T_RecDocList implements Serializable {
	private static final long serialVersionUID = 1L;
	private String SysGuid;
	private String ArchiveID_Send;
	private String Title;
	private String SendDeptName;
	private String SendTime;
	/**
	 * RecFlag and TourFlag are kept as raw strings; the code gives no set of allowed values, so
	 * any string, including null, is stored unchanged.
	 */
	private String RecFlag;
	private String TourFlag;

	public String getSysGuid() {
		return SysGuid;
	}

	public String getRecFlag() {
		return RecFlag;
	}

	public void setRecFlag(String RecFlag) {
		this.RecFlag = RecFlag;
	}

	public String getTourFlag() {
		return TourFlag;
	}

	public void setTourFlag(String TourFlag) {
		this.TourFlag = TourFlag;
	}

	public void setSysGuid(String SysGuid) {
		this.SysGuid = SysGuid;
	}

	public String getArchiveID_Send() {
		return ArchiveID_Send;
	}

	public void setArchiveID_Send(String ArchiveID_Send) {
		this.ArchiveID_Send = ArchiveID_Send;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public String getSendDeptName() {
		return SendDeptName;
	}

	public void setSendDeptName(String SenDeptName) {
		this.SendDeptName = SenDeptName;
	}

	public String getSendTime() {
		return SendTime;
	}

	public void setSendTime(String SendTime) {
		this.SendTime = SendTime;
	}

}
