/*
 * Serializable record of registration fields: an attachment array, a set of txt-prefixed strings,
 * a cipher string, an ID and a SysGuid. Most accessors are named differently from the fields they
 * touch. Java serialization writes the field names, while property-based mappers see the accessor
 * names, so the two views of this object use different keys.
 */
package com.quavemex.stateorgans.table;

import com.quavemex.stateorgans.entity.T_Attachment;

import java.io.Serializable;

public class ShouWenDengJi  implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**
	 * The setter stores the array by reference and the getter returns that same array, so changes
	 * made through either side show up in this object.
	 */
	private T_Attachment[] AttachmentInfo;
	private String txtLWBH;
	private String cipher;
	private String txtFS;
	private String txtLWJG;
	private String txtSWSJ;
	private String txtBWBH;
	private String txtSJYQ;
	private String txtTitle;
	private String txtCBBM;
	private String txtCLJG;
	private String txtRemark;
	private String ID;
	public T_Attachment[] getAttachmentInfo() {
		return AttachmentInfo;
	}
	public void setAttachmentInfo(T_Attachment[] attachmentInfo) {
		AttachmentInfo = attachmentInfo;
	}
	/**
	 * From here the accessor names stop matching the fields: getLaiWenBianHao uses txtLWBH,
	 * getMiJi uses cipher, getFenShu uses txtFS, and so on. Renaming only a field or only an
	 * accessor changes just one of the two views.
	 */
	public String getLaiWenBianHao() {
		return txtLWBH;
	}
	public void setLaiWenBianHao(String laiWenBianHao) {
		this.txtLWBH = laiWenBianHao;
	}
	public String getMiJi() {
		return cipher;
	}
	public void setMiJi(String miJi) {
		this.cipher = miJi;
	}
	public String getFenShu() {
		return txtFS;
	}
	public void setFenShu(String fenShu) {
		this.txtFS = fenShu;
	}
	public String getLaiWenJiGuan() {
		return txtLWJG;
	}
	public void setLaiWenJiGuan(String laiWenJiGuan) {
		this.txtLWJG = laiWenJiGuan;
	}
	public String getShouWenRiQi() {
		return txtSWSJ;
	}
	public void setShouWenRiQi(String shouWenRiQi) {
		this.txtSWSJ = shouWenRiQi;
	}
	public String getBanWenBianHao() {
		return txtBWBH;
	}
	public void setBanWenBianHao(String banWenBianHao) {
		this.txtBWBH = banWenBianHao;
	}
	public String getShiJianYaoQiu() {
		return txtSJYQ;
	}
	public void setShiJianYaoQiu(String shiJianYaoQiu) {
		this.txtSJYQ = shiJianYaoQiu;
	}
	public String getWenJianBiaoTi() {
		return txtTitle;
	}
	public void setWenJianBiaoTi(String wenJianBiaoTi) {
		this.txtTitle = wenJianBiaoTi;
	}
	public String getChenBanBuMen() {
		return txtCBBM;
	}
	public void setChenBanBuMen(String chenBanBuMen) {
		this.txtCBBM = chenBanBuMen;
	}
	public String getChuLiJieGuo() {
		return txtCLJG;
	}
	public void setChuLiJieGuo(String chuLiJieGuo) {
		this.txtCLJG = chuLiJieGuo;
	}
	public String getBeiZhu() {
		return txtRemark;
	}
	public void setBeiZhu(String beiZhu) {
		this.txtRemark = beiZhu;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	/**
	 * SysGuid is declared apart from the other fields, but as a non-transient instance field it is
	 * serialized like them.
	 */
	private String SysGuid;

	public String getSysGuid() {
		return SysGuid;
	}

	public void setSysGuid(String sysGuid) {
		SysGuid = sysGuid;
	}
	
	
}
