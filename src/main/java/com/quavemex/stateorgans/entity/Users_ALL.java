/*
 * Holds one registered user: ids, department and grade numbers, login name and password, contact
 * details, and numeric flags for deletion, enablement, review state and the right to delete flows.
 * Only _id and _mobileState carry AnnotationColumns, with _id flagged isPrimary, and every other
 * field has no column annotation. Unlike the setup entities, it has no oneKeytoName map and no
 * T_User object fields. Accessors store and return values without checks, and toString shows the
 * login name.
 */
package com.quavemex.stateorgans.entity;

import com.quavemex.util.AnnotationColumns;
import com.quavemex.util.AnnotationTables;

import java.io.Serializable;

/**
 * 
 * ********************************************************
 * 说明： Table : Users__ALL(用户注册表)字段注释对象
 * *******************************************************
 */
@AnnotationTables
public class Users_ALL implements Serializable {

	/**
	 * Keep this fixed serial version unchanged for as long as previously serialized users still
	 * need to be deserialized.
	 */
	private static final long serialVersionUID = 1L;
	/** android手机客户端本地表主键  */
    @AnnotationColumns(isPrimary=true)
    private Long    _id;
    /** android手机客户端本地数据状态1:新增，3:修改,9999:删除 */
    @AnnotationColumns    
    private Integer _mobileState;
    /**用户表ID  */
    private String UserID;
    /**部门编号(T_USER_DEP)  */
    private String DepNo;
    /**用户名称  */
    private String UsrName;
    /**登陆密码  */
    private String UsrPwd;
    /**登录名称  */
    private String LoginID;
    /**昵称  */
    private String NickName;
    /**email  */
    private String UsrEMail;
    /**签名  */
    private String UsrSignPic;
    /**是否已删除 （T_Users_IsDel） 0未删除 1已删除  */
    private Long IsDel;
    /**是否已启用（T_Users_UsrEnabled）0未启用 1启用  */
    private Long UsrEnabled;
    /**审核状态（T_Users_UserState） 0：申请状态 1、通过并激活  */
    private Long UserState;
    /**排序ID  */
    private String OrderSeq;
    /**职务编号(T_Users_GradeNo)  */
    private String GradeNo;
    /**
     * Remark has no doc comment or format rule; it is stored and returned exactly as it was set.
     */
    private String Remark;
    /**是否存在，1：存在，0：不存在  */
    private Long Flag;
    /**登录IP  */
    private String LogIp;
    /**内部邮箱  */
    private String InnerEmail;
    /**手机  */
    private String Mobile;
    /**是否有删除流程权限0 没有、1 有  */
    private Long DelFlowAuthority;
    public Integer get_mobileState() {
        return _mobileState;
    }
    public void set_mobileState(Integer _mobileState) {
        this._mobileState = _mobileState;
    }
    public Long get_id() {
        return _id;
    }
    public void set_id(Long _id) {
        this._id = _id;
    }
    public String getUserID() {
        return this.UserID;
    }
    public void setUserID(String UserID) {
        this.UserID = UserID;
    }
	public String getDepNo() {
		return this.DepNo;
	}
	public void setDepNo(String DepNo) {
		this.DepNo = DepNo;
	}
    public String getUsrName() {
        return this.UsrName;
    }
    public void setUsrName(String UsrName) {
        this.UsrName = UsrName;
    }
    /**
     * Returns the stored string exactly as it was set; this class does no hashing or masking of
     * it.
     */
    public String getUsrPwd() {
        return this.UsrPwd;
    }
    public void setUsrPwd(String UsrPwd) {
        this.UsrPwd = UsrPwd;
    }
    public String getLoginID() {
        return this.LoginID;
    }
    public void setLoginID(String LoginID) {
        this.LoginID = LoginID;
    }
    public String getNickName() {
        return this.NickName;
    }
    public void setNickName(String NickName) {
        this.NickName = NickName;
    }
    public String getUsrEMail() {
        return this.UsrEMail;
    }
    public void setUsrEMail(String UsrEMail) {
        this.UsrEMail = UsrEMail;
    }
    public String getUsrSignPic() {
        return this.UsrSignPic;
    }
    public void setUsrSignPic(String UsrSignPic) {
        this.UsrSignPic = UsrSignPic;
    }
    /**
     * Returns the boxed value, so a test such as getIsDel() == 1 unboxes it and throws a
     * NullPointerException when IsDel was never set.
     */
    public Long getIsDel() {
        return this.IsDel;
    }
    public void setIsDel(Long IsDel) {
        this.IsDel = IsDel;
    }
    public Long getUsrEnabled() {
        return this.UsrEnabled;
    }
    public void setUsrEnabled(Long UsrEnabled) {
        this.UsrEnabled = UsrEnabled;
    }
    /**
     * Any Long is accepted, including values other than the 0 and 1 described on the field, and it
     * is returned unchanged.
     */
    public Long getUserState() {
        return this.UserState;
    }
    public void setUserState(Long UserState) {
        this.UserState = UserState;
    }
    public String getOrderSeq() {
        return this.OrderSeq;
    }
    public void setOrderSeq(String OrderSeq) {
        this.OrderSeq = OrderSeq;
    }
	public String getGradeNo() {
		return this.GradeNo;
	}
	public void setGradeNo(String GradeNo) {
		this.GradeNo = GradeNo;
	}
    public String getRemark() {
        return this.Remark;
    }
    public void setRemark(String Remark) {
        this.Remark = Remark;
    }
    public Long getFlag() {
        return this.Flag;
    }
    public void setFlag(Long Flag) {
        this.Flag = Flag;
    }
    public String getLogIp() {
        return this.LogIp;
    }
    public void setLogIp(String LogIp) {
        this.LogIp = LogIp;
    }
    public String getInnerEmail() {
        return this.InnerEmail;
    }
    public void setInnerEmail(String InnerEmail) {
        this.InnerEmail = InnerEmail;
    }
    public String getMobile() {
        return this.Mobile;
    }
    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }
    /**
     * A null value means the right was never set, which differs from 0 (no right); callers that
     * treat the two alike must map null themselves.
     */
    public Long getDelFlowAuthority() {
        return this.DelFlowAuthority;
    }
    public void setDelFlowAuthority(Long DelFlowAuthority) {
        this.DelFlowAuthority = DelFlowAuthority;
    }
    /**
     * A LoginID of admin gives admin. Unlike the setup entities, whose toString returns an empty
     * string when the name is missing, an unset login here gives the four-letter text null.
     */
    public String toString(){
        // Returns "null" when LoginID is null.
        return String.valueOf(this.LoginID);
    }	
}
