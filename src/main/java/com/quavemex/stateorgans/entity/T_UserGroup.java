/*
 * Holds a user group record: its id, name, creation and update times and users, owner, state and
 * _mobileState are tagged as columns, with _id flagged as primary. Three public T_User fields hold
 * the user objects behind CreateUserId, UpdateUserId and OwnerId, and the static oneKeytoName map
 * ties each id field's name to the matching object field's name. Accessors only store and return
 * values.
 */
package com.quavemex.stateorgans.entity;

import com.quavemex.util.AnnotationColumns;
import com.quavemex.util.AnnotationTables;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@AnnotationTables
public class T_UserGroup implements Serializable {

	private static final long serialVersionUID = 1L;
	@AnnotationColumns
	private Long CreateUserId;
	@AnnotationColumns
	private Long UpdateUserId;
	@AnnotationColumns
	private Long OwnerId;

	@AnnotationColumns(isPrimary = true)
	private Long _id;

	@AnnotationColumns
	private Long UserGroup_Id;

	@AnnotationColumns
	private String UserGroup_Name;

	@AnnotationColumns
	private String CreateTime;

	@AnnotationColumns
	private String UpdateTime;

	/**
	 * State and StateDetail are Integers, so they are null until set; nothing in this class checks
	 * them against T_UserGroupStateEnum values.
	 */
	@AnnotationColumns
	private Integer State;

	@AnnotationColumns
	private Integer StateDetail;

	@AnnotationColumns
	private Integer _mobileState;

	/**
	 * Maps an id field name to the name of the T_User field for the same user, e.g. "OwnerId" to
	 * "Owner"; it is public, static and mutable, so one map is shared by every instance and any
	 * caller can change it.
	 */
	public static Map<String, String> oneKeytoName = new HashMap<String, String>();
	static {

		oneKeytoName.put("CreateUserId", "CreateUser");
		oneKeytoName.put("UpdateUserId", "UpdateUser");
		oneKeytoName.put("OwnerId", "Owner");

	}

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

	public Long getUserGroup_Id() {
		return UserGroup_Id;
	}

	public void setUserGroup_Id(Long userGroup_Id) {
		UserGroup_Id = userGroup_Id;
	}

	public String getUserGroup_Name() {
		return UserGroup_Name;
	}

	public void setUserGroup_Name(String userGroup_Name) {
		UserGroup_Name = userGroup_Name;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public Long getCreateUserId() {
		return CreateUserId;
	}

	public void setCreateUserId(Long createUserId) {
		CreateUserId = createUserId;
	}

	public String getUpdateTime() {
		return UpdateTime;
	}

	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}

	public Long getUpdateUserId() {
		return UpdateUserId;
	}

	public void setUpdateUserId(Long updateUserId) {
		UpdateUserId = updateUserId;
	}

	public Long getOwnerId() {
		return OwnerId;
	}

	public void setOwnerId(Long ownerId) {
		OwnerId = ownerId;
	}

	public Integer getState() {
		return State;
	}

	public void setState(Integer state) {
		State = state;
	}

	public Integer getStateDetail() {
		return StateDetail;
	}

	public void setStateDetail(Integer stateDetail) {
		StateDetail = stateDetail;
	}

	/**
	 * These object fields are set independently of the id fields; setting Owner does not update
	 * OwnerId, and they carry no column tag.
	 */
	public T_User CreateUser;
	public T_User UpdateUser;
	public T_User Owner;

	public T_User getCreateUser() {
		return CreateUser;
	}

	public void setCreateUser(T_User createUser) {
		CreateUser = createUser;
	}

	public T_User getUpdateUser() {
		return UpdateUser;
	}

	public void setUpdateUser(T_User updateUser) {
		UpdateUser = updateUser;
	}

	public T_User getOwner() {
		return Owner;
	}

	public void setOwner(T_User owner) {
		Owner = owner;
	}

	@Override
	public String toString() {
		// Returns an empty string while UserGroup_Name is unset.
		return this.UserGroup_Name == null ? "" : this.UserGroup_Name;
	}

}
