/*
 * Holds one setup for how often a person's location is reported: GPS and LBS radii in metres, a
 * daily active window in StartTime and EndTime, an interval in minutes, and a TableVersion number.
 * It also carries the usual audit, owner and state fields. Annotated fields are the column values,
 * and _id is flagged isPrimary. The public T_User fields hold user objects, and the static
 * oneKeytoName map names each of them from its id field. Accessors store and return values with no
 * validation or conversion, and toString shows the configuration name.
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
 * 说明： Table : T_User_LocConfig(人员定位频率配置表)字段注释对象
 * *******************************************************
 */
@AnnotationTables
public class T_User_LocConfig implements Serializable{
	
	/**
	 * Keep this fixed serial version unchanged for as long as previously serialized instances of
	 * this class still need to be read.
	 */
	private static final long serialVersionUID = 1L;
	//键名对应实体名用于课一把键直接赋值
	public static Map<String, String> oneKeytoName = new HashMap<String, String>();
	static{
		// Maps each audit or owner id field to its T_User object field. There are three pairs here
		// because, unlike T_User_EmailConfig, this class has no configured-user reference.
		oneKeytoName.put("CreateUserId", "CreateUser");
		oneKeytoName.put("UpdateUserId", "UpdateUser");
		oneKeytoName.put("OwnerId", "Owner");
		
	}
	/** android手机客户端本地表主键  */
	@AnnotationColumns(isPrimary=true)
	private Long _id;
	/** android手机客户端本地数据状态1:新增，3:修改,9999:删除 */
	@AnnotationColumns
	private Integer _mobileState;
	/**人员定位频率配置ID  */
	@AnnotationColumns
	private Long User_LocConfig_Id;
	/** 人员定位频率配置名  */
	@AnnotationColumns
	private String User_LocConfig_Name;
	/** 添加时间  */
	@AnnotationColumns
	private String CreateTime;
	/**添加用户id外键  (T_User)*/
	@AnnotationColumns
	private Long CreateUserId;
	/**添加用户id外键  (T_User)实体对象*/
	public T_User CreateUser;
	/** 修改时间  */
	@AnnotationColumns
	private String UpdateTime;
	/**修改用户id外键  (T_User)*/
	@AnnotationColumns
	private Long UpdateUserId;
	/**修改用户id外键  (T_User)实体对象*/
	public T_User UpdateUser;
	/**拥有者ID外键(T_User)*/
	@AnnotationColumns
	private Long OwnerId;
	/**拥有者ID外键(T_User)实体对象*/
	public T_User Owner;
	/**可用状态 :          0：不可用 1:可用 (T_User_LocConfigStateEnum)  */
	@AnnotationColumns
	private Integer State;
	/**可用状态详细 :       1.处理中  9999.已删除  */
	@AnnotationColumns
	private Integer StateDetail;
	/**GPS半径 : 单位：米  */
	@AnnotationColumns
	private Integer GPSRadius;
	/**LBS半径:单位：米  */
	@AnnotationColumns
	private Integer LBSRadius;
	/**生效开始时间 : 格式：00:00 （时分） */
	@AnnotationColumns
	private String StartTime;
	/**生效结束时间  */
	@AnnotationColumns
	private String EndTime;
	/**定位频率 :  单位：分钟（min）  */
	@AnnotationColumns
	private Integer IntervalMin;
	/**数据同步标记字段  */
	@AnnotationColumns
	private Integer TableVersion;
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
	/**
	 * StartTime is kept as text in hour:minute form, such as 08:30; nothing here parses it or
	 * checks that it falls before EndTime.
	 */
	public String getStartTime() {
		return this.StartTime;
	}
	public void setStartTime(String StartTime) {
		this.StartTime = StartTime;
	}
	public String getEndTime() {
		return this.EndTime;
	}
	public void setEndTime(String EndTime) {
		this.EndTime = EndTime;
	}
	/**
	 * Minutes between reports; for example, 15 means four reports per hour. Zero, negative or null
	 * values are stored unchanged.
	 */
	public Integer getIntervalMin() {
		return this.IntervalMin;
	}
	public void setIntervalMin(Integer IntervalMin) {
		this.IntervalMin = IntervalMin;
	}
	/**
	 * TableVersion is stored and returned exactly as given; this class never increments it.
	 */
	public Integer getTableVersion() {
		return this.TableVersion;
	}
	public void setTableVersion(Integer TableVersion) {
		this.TableVersion = TableVersion;
	}
	public Long getUser_LocConfig_Id() {
		return this.User_LocConfig_Id;
	}
	public void setUser_LocConfig_Id(Long User_LocConfig_Id) {
		this.User_LocConfig_Id = User_LocConfig_Id;
	}
	public String getUser_LocConfig_Name() {
		return this.User_LocConfig_Name;
	}
	public void setUser_LocConfig_Name(String User_LocConfig_Name) {
		this.User_LocConfig_Name = User_LocConfig_Name;
	}
	public String getCreateTime() {
		return this.CreateTime;
	}
	public void setCreateTime(String CreateTime) {
		this.CreateTime = CreateTime;
	}
	/**
	 * The three user id fields are Long here, while T_User_EmailConfig uses Integer for the same
	 * fields, so code shared by the two entities cannot assume one id type.
	 */
	public Long getCreateUserId() {
		return this.CreateUserId;
	}
	public void setCreateUserId(Long CreateUserId) {
		this.CreateUserId = CreateUserId;
	}
	public String getUpdateTime() {
		return this.UpdateTime;
	}
	public void setUpdateTime(String UpdateTime) {
		this.UpdateTime = UpdateTime;
	}
	public Long getUpdateUserId() {
		return this.UpdateUserId;
	}
	public void setUpdateUserId(Long UpdateUserId) {
		this.UpdateUserId = UpdateUserId;
	}
	public Long getOwnerId() {
		return this.OwnerId;
	}
	public void setOwnerId(Long OwnerId) {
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
	 * The radii are Integer wrappers in metres; an unset radius stays null, so callers must check
	 * it before unboxing.
	 */
	public Integer getGPSRadius() {
		return this.GPSRadius;
	}
	public void setGPSRadius(Integer GPSRadius) {
		this.GPSRadius = GPSRadius;
	}
	public Integer getLBSRadius() {
		return this.LBSRadius;
	}
	public void setLBSRadius(Integer LBSRadius) {
		this.LBSRadius = LBSRadius;
	}
	/**
	 * Setting the object does not change CreateUserId; the caller keeps the id and the object in
	 * step.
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
	public String toString(){
		// Returns an empty string when User_LocConfig_Name is null.
		return this.User_LocConfig_Name == null ? "" : this.User_LocConfig_Name;
	}
}
