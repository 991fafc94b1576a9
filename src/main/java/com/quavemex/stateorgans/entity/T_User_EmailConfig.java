/*
 * Holds one mail account setup for POP3 retrieval: the server, port, user name, password, SSL flag
 * and auto-receive flag, together with audit, owner and state fields. Fields marked with
 * AnnotationColumns are the column values, and _id is the only one flagged isPrimary. The public
 * T_User fields carry no annotation and hold the user objects that match the id fields. The static
 * oneKeytoName map pairs each id field name with the name of its object field. Every accessor
 * reads or writes its field with no checks, and toString shows the record name.
 */
package com.quavemex.stateorgans.entity;

import com.quavemex.util.AnnotationColumns;
import com.quavemex.util.AnnotationTables;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * ********************************************************
 * 说明： Table : T_User_EmailConfig(邮箱账号信息配置表)字段注释对象
 * *******************************************************
 */
@AnnotationTables
public class T_User_EmailConfig implements Serializable{
	
	/**
	 * Fixed at 1 for Serializable; if this value changes, instances serialized before the change
	 * fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	//键名对应实体名用于课一把键直接赋值
	public static Map<String, String> oneKeytoName = new HashMap<String, String>();
	static{
		// Each key is an id field of this class and each value is the T_User field it resolves to.
		// The map is static, public and not final, so every instance shares it and code outside
		// the class can change it.
		oneKeytoName.put("CreateUserId", "CreateUser");
		oneKeytoName.put("UpdateUserId", "UpdateUser");
		oneKeytoName.put("OwnerId", "Owner");
		// The key keeps the exact field spelling Config_UserID, with a capital ID. Its value names
		// the public Config_User field, so this class has four pairs where T_User_LocConfig has
		// three.
		oneKeytoName.put("Config_UserID", "Config_User");
		
	}
	/** android手机客户端本地表主键  */
	@AnnotationColumns(isPrimary=true)
	private Long _id;
	/** android手机客户端本地数据状态1:新增，3:修改,9999:删除 */
	@AnnotationColumns
	private Integer _mobileState;
	/**邮箱账号信息配置表ID  */
	@AnnotationColumns
	private Long User_EmailConfig_Id;
	/** 邮箱账号信息配置表名称  */
	@AnnotationColumns
	private String User_EmailConfig_Name;
	/** 添加时间  */
	@AnnotationColumns
	private String CreateTime;
	/**添加用户id外键  (T_User)*/
	@AnnotationColumns
	private Integer CreateUserId;
	/**添加用户id外键  (T_User)实体对象*/
	public T_User CreateUser;
	/** 修改时间  */
	@AnnotationColumns
	private String UpdateTime;
	/**修改用户id外键  (T_User)*/
	@AnnotationColumns
	private Integer UpdateUserId;
	/**修改用户id外键  (T_User)实体对象*/
	public T_User UpdateUser;
	/**拥有者ID外键(T_User)*/
	@AnnotationColumns
	private Integer OwnerId;
	/**拥有者ID外键(T_User)实体对象*/
	public T_User Owner;
	/**可用状态 :           0:不可用, 1:可用 (T_User_EmailConfigStateEnum)  */
	@AnnotationColumns
	private Integer State;
	/**可用状态详细 :        1.处理中 2.暂停中 9999.删除  */
	@AnnotationColumns
	private Integer StateDetail;
	/**配置用户id外键 (T_User)*/
	@AnnotationColumns
	private Long Config_UserID;
	/**配置用户id外键 (T_User)*/
	public T_User Config_User;
	/**是否自动接收邮件 : True;False */
	@AnnotationColumns
	private Boolean Config_IsAutoReceive;
	/**Pop3服务器IP地址 (如：mail.example.com)  */
	@AnnotationColumns
	private String Config_Pop3Server;
	/**端口号 : 默认一般都是110端口  */
	@AnnotationColumns
	private Integer Config_Pop3Port;
	/**用户名 : 即用户邮箱的地址，如：zhangsan@example.com  */
	@AnnotationColumns
	private String Config_UserName;
	/**登录密码  */
	@AnnotationColumns
	private String Config_Password;
	/**是否需要安全连接SSL : True;False */
	@AnnotationColumns
	private Boolean Config_IsNeedSSL;
	/**
	 * Holds the client-side status code described on the field; the setter stores any Integer,
	 * including null, without checking it against those codes.
	 */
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
	public Long getUser_EmailConfig_Id() {
		return this.User_EmailConfig_Id;
	}
	public void setUser_EmailConfig_Id(Long User_EmailConfig_Id) {
		this.User_EmailConfig_Id = User_EmailConfig_Id;
	}
	public String getUser_EmailConfig_Name() {
		return this.User_EmailConfig_Name;
	}
	public void setUser_EmailConfig_Name(String User_EmailConfig_Name) {
		this.User_EmailConfig_Name = User_EmailConfig_Name;
	}
	public String getCreateTime() {
		return this.CreateTime;
	}
	public void setCreateTime(String CreateTime) {
		this.CreateTime = CreateTime;
	}
	/**
	 * CreateUserId, UpdateUserId and OwnerId are Integer in this class while Config_UserID is
	 * Long, so code that moves ids between them has to convert the type.
	 */
	public Integer getCreateUserId() {
		return this.CreateUserId;
	}
	public void setCreateUserId(Integer CreateUserId) {
		this.CreateUserId = CreateUserId;
	}
	public String getUpdateTime() {
		return this.UpdateTime;
	}
	public void setUpdateTime(String UpdateTime) {
		this.UpdateTime = UpdateTime;
	}
	public Integer getUpdateUserId() {
		return this.UpdateUserId;
	}
	public void setUpdateUserId(Integer UpdateUserId) {
		this.UpdateUserId = UpdateUserId;
	}
	public Integer getOwnerId() {
		return this.OwnerId;
	}
	public void setOwnerId(Integer OwnerId) {
		this.OwnerId = OwnerId;
	}
	public Integer getState() {
		return this.State;
	}
	public void setState(Integer State) {
		this.State = State;
	}
	public Integer getStateDetail() {
		return this.StateDetail;
	}
	public void setStateDetail(Integer StateDetail) {
		this.StateDetail = StateDetail;
	}
	/**
	 * Setting this id leaves Config_User unchanged, and setConfig_User leaves the id unchanged;
	 * the caller has to keep the pair consistent.
	 */
	public Long getConfig_UserID() {
		return this.Config_UserID;
	}
	public void setConfig_UserID(Long Config_UserID) {
		this.Config_UserID = Config_UserID;
	}
	public Boolean getConfig_IsAutoReceive() {
		return this.Config_IsAutoReceive;
	}
	public void setConfig_IsAutoReceive(Boolean Config_IsAutoReceive) {
		this.Config_IsAutoReceive = Config_IsAutoReceive;
	}
	public String getConfig_Pop3Server() {
		return this.Config_Pop3Server;
	}
	public void setConfig_Pop3Server(String Config_Pop3Server) {
		this.Config_Pop3Server = Config_Pop3Server;
	}
	/**
	 * The value is stored as given and no default of 110 is applied here, so a port that was never
	 * set reads back as null.
	 */
	public Integer getConfig_Pop3Port() {
		return this.Config_Pop3Port;
	}
	public void setConfig_Pop3Port(Integer Config_Pop3Port) {
		this.Config_Pop3Port = Config_Pop3Port;
	}
	public String getConfig_UserName() {
		return this.Config_UserName;
	}
	public void setConfig_UserName(String Config_UserName) {
		this.Config_UserName = Config_UserName;
	}
	/**
	 * Returns the stored string exactly as it was set; this class does no encoding or decoding of
	 * it.
	 */
	public String getConfig_Password() {
		return this.Config_Password;
	}
	public void setConfig_Password(String Config_Password) {
		this.Config_Password = Config_Password;
	}
	/**
	 * This is a Boolean wrapper, so it can be null; unboxing a value that was never set into a
	 * boolean throws a NullPointerException.
	 */
	public Boolean getConfig_IsNeedSSL() {
		return this.Config_IsNeedSSL;
	}
	public void setConfig_IsNeedSSL(Boolean Config_IsNeedSSL) {
		this.Config_IsNeedSSL = Config_IsNeedSSL;
	}
	/**
	 * Returns only the object held in the field; CreateUserId is not consulted, and nothing in
	 * this class loads the user from it.
	 */
	public T_User getCreateUser() {
		return this.CreateUser;
	}
	public void setCreateUser(T_User CreateUser) {
		this.CreateUser = CreateUser;
	}
	public T_User getUpdateUser() {
		return this.UpdateUser;
	}
	public void setUpdateUser(T_User UpdateUser) {
		this.UpdateUser = UpdateUser;
	}
	public T_User getOwner() {
		return this.Owner;
	}
	public void setOwner(T_User Owner) {
		this.Owner = Owner;
	}
	public T_User getConfig_User() {
		return this.Config_User;
	}
	public void setConfig_User(T_User Config_User) {
		this.Config_User = Config_User;
	}
	/**
	 * A record whose User_EmailConfig_Name is Work shows as Work, which makes the name the display
	 * text.
	 */
	public String toString(){
		// Returns an empty string while User_EmailConfig_Name is null.
		return this.User_EmailConfig_Name == null ? "" : this.User_EmailConfig_Name;
	}
}
