/*
 * Holds one member entry of a custom group as a serializable bean: the member's ids, name, sex,
 * spell text, phones, department and position data, star mark, ordering numbers and a State code.
 * Every non-static field carries @AnnotationColumns, with isPrimary set on _id alone. Most
 * accessors use get_ and set_ prefixes but some do not, so callers must use the exact names shown.
 * A static block fills oneKeytoName with three pairs when the class is initialized.
 */
package com.quavemex.stateorgans.entity;

import com.quavemex.util.AnnotationColumns;
import com.quavemex.util.AnnotationTables;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@AnnotationTables
public class T_CustomGroup_Details_Mobile implements Serializable {

	/**
	 * 某一实体状态 单条成员2 多条成员1 删除成员(不显示) 0 只有group 9
	 */
	@AnnotationColumns
	private Integer State;
	
	private static final long serialVersionUID = 1L;
	/**
	 * Filled by the static block below and shared by every instance; because it is public and
	 * non-final, code elsewhere can still change it.
	 */
	public static Map<String, String> oneKeytoName = new HashMap(); 

	static {
		// Each pair maps a key ending in Id to the same name without that suffix, for example
		// "CreateUserId" to "CreateUser"; put replaces any earlier value for the same key.
		oneKeytoName.put("CreateUserId", "CreateUser");
		oneKeytoName.put("UpdateUserId", "UpdateUser");
		oneKeytoName.put("OwnerId", "Owner");
	}

	/**
	 * Department_Order, Postion_Order and AttachmentId are primitive int and read 0 when unset,
	 * while Integer fields such as User_Order read null.
	 */
	public int getDepartment_Order() {
		return Department_Order;
	}

	public void setDepartment_Order(int department_Order) {
		Department_Order = department_Order;
	}

	/**
	 * CustomGroup_Detail_Id is public, as is AttachmentId, so both can be assigned directly
	 * without their setters.
	 */
	public Integer getCustomGroup_Detail_Id() {
		return CustomGroup_Detail_Id;
	}

	public void setCustomGroup_Detail_Id(Integer customGroup_Detail_Id) {
		CustomGroup_Detail_Id = customGroup_Detail_Id;
	}

	public int getPostion_Order() {
		return Postion_Order;
	}

	public void setPostion_Order(int postion_Order) {
		Postion_Order = postion_Order;
	}

	public String getShortPhone() {
		return ShortPhone;
	}

	public void setShortPhone(String shortPhone) {
		ShortPhone = shortPhone;
	}

	public String getPosition_Name() {
		return Position_Name;
	}

	public void setPosition_Name(String position_Name) {
		Position_Name = position_Name;
	}

	/**
	 * 数据库主键
	 */
	@AnnotationColumns(isPrimary = true)
	private Long _id;

	/**
	 * _id is a Long object, null until assigned, and the only field with isPrimary = true.
	 */
	public Long get_id() {
		return _id;
	}

	public void set_id(Long _id) {
		this._id = _id;
	}

	public Integer getUser_Order() {
		return User_Order;
	}

	public void setUser_Order(Integer user_Order) {
		User_Order = user_Order;
	}

	public Integer getPosition_ID() {
		return Position_ID;
	}

	public void setPosition_ID(Integer position_ID) {
		Position_ID = position_ID;
	}

	public int getAttachmentId() {
		return AttachmentId;
	}

	public void setAttachmentId(int attachmentId) {
		AttachmentId = attachmentId;
	}

	/**
	 * 成员id
	 */
	@AnnotationColumns
	private Integer Address_Id;

	/**
	 * 成员名称
	 */
	@AnnotationColumns
	private String User_Name;

	/**
	 * 成员性别
	 */
	@AnnotationColumns
	private String Sex;

	/**
	 * 转拼音印品领值中文用来查询
	 */
	@AnnotationColumns
	private String Spell;

	/**
	 * 字段副本
	 */
	@AnnotationColumns
	private Integer TableVersion;
	/**
	 * 部门（信息科）对应编号
	 */
	@AnnotationColumns
	private Integer DepartmentID;

	/**
	 * 部门（信息科）
	 */
	@AnnotationColumns
	private String DepartmentName;

	/**
	 * 部门（信息科）对应部门ID(100)
	 */
	@AnnotationColumns
	private Integer Address_Department_Id;

	/**
	 * （信息科）部门
	 */
	@AnnotationColumns
	private String Address_DepartmentName;

	/**
	 * 默认电话
	 */
	@AnnotationColumns
	private String DefaultPhone;

	/**
	 * 成员ID (关联用户)
	 */
	@AnnotationColumns
	private Integer User_ID;

	/**
	 * 加星
	 */
	@AnnotationColumns
	private Integer Starred;

	@AnnotationColumns
	private String ShortPhone;

	@AnnotationColumns
	public Integer CustomGroup_Detail_Id;

	@AnnotationColumns
	private String Position_Name;

	@AnnotationColumns
	private int Department_Order;

	@AnnotationColumns
	private int Postion_Order;
	@AnnotationColumns
	public int AttachmentId;
	@AnnotationColumns
	private Integer User_Order;
	@AnnotationColumns
	private Integer Position_ID;

	public Integer get_Address_Id() {
		return Address_Id;
	}

	public void set_Address_Id(Integer address_Id) {
		this.Address_Id = address_Id;
	}

	/**
	 * Reads User_Name, the same field toString returns, with an empty string used there in place
	 * of null.
	 */
	public String get_UserName() {
		return User_Name;
	}

	public void set_UserName(String userName) {
		this.User_Name = userName;
	}

	public String get_Sex() {
		return Sex;
	}

	public void set_Sex(String sex) {
		this.Sex = sex;
	}

	public String get_Spell() {
		return Spell;
	}

	public void set_Spell(String spell) {
		this.Spell = spell;
	}

	public Integer get_TableVersion() {
		return TableVersion;
	}

	public void set_TableVersion(Integer tableVersion) {
		this.TableVersion = tableVersion;
	}

	public Integer get_DepartmentID() {
		return DepartmentID;
	}

	public void set_DepartmentID(Integer departmentID) {
		this.DepartmentID = departmentID;
	}

	public String get_DepartmentName() {
		return DepartmentName;
	}

	public void set_DepartmentName(String departmentName) {
		this.DepartmentName = departmentName;
	}

	/**
	 * Reads Address_Department_Id under the field's own name, with no get or get_ prefix, so code
	 * that looks for getters by prefix will not find this one.
	 */
	public Integer Address_Department_Id() {
		return Address_Department_Id;
	}

	public void set_Address_Department_Id(Integer addressDepartmentId) {
		this.Address_Department_Id = addressDepartmentId;
	}

	public String get_Address_DepartmentName() {
		return Address_DepartmentName;
	}

	public void set_Address_DepartmentName(String addressDepartmentName) {
		this.Address_DepartmentName = addressDepartmentName;
	}

	public String get_DefaultPhone() {
		return DefaultPhone;
	}

	public void set_DefaultPhone(String defaultPhone) {
		this.DefaultPhone = defaultPhone;
	}

	public Integer get_User_ID() {
		return User_ID;
	}

	public void set_User_ID(Integer user_ID) {
		this.User_ID = user_ID;
	}

	public Integer get_Starred() {
		return Starred;
	}

	public void set_Starred(Integer starred) {
		this.Starred = starred;
	}

	/**
	 * The codes listed on the State field (2, 1, 0, 9) are not checked here; any Integer, null
	 * included, is stored as given.
	 */
	public Integer getState() {
		return State;
	}

	public void setState(Integer state) {
		State = state;
	}

	@Override
	public String toString() {
		// Returns an empty string while User_Name is unset.
		return User_Name == null ? "" : User_Name;
	}

}
