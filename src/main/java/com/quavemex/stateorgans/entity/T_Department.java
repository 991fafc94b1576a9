/*
 * Holds one department record as a serializable bean: annotated columns carry its ids, codes,
 * names, status, order, audit fields, deletion flag and three spare Temp fields, with isPrimary
 * set on _id alone. Next to the id columns Manager_ID, Parent_ID and Parent_DepartmentID, it keeps
 * the unannotated object fields Manager, Parent and Parent_Department plus a list of T_User
 * members. The static oneKeytoName map pairs each of those id column names with its object field
 * name. Nothing in the class keeps an id column and its object in step, so setting one leaves the
 * other as it was.
 */
package com.quavemex.stateorgans.entity;

import com.quavemex.util.AnnotationColumns;
import com.quavemex.util.AnnotationTables;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@AnnotationTables
public class T_Department implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Keys and values here are exactly field names of this class, so renaming Manager_ID,
	 * Parent_ID, Parent_DepartmentID, Manager, Parent or Parent_Department means editing the
	 * matching string too.
	 */
	public static Map<String, String> oneKeytoName = new HashMap(); 

	static {
		// Runs once at class initialization, so the three pairs are in place before any code reads
		// the map; put replaces an earlier value for the same key.
		oneKeytoName.put("Manager_ID", "Manager");
		oneKeytoName.put("Parent_ID", "Parent");
		oneKeytoName.put("Parent_DepartmentID", "Parent_Department");
	}
	/**
	 * 数据库主键
	 */
	@AnnotationColumns(isPrimary = true)
	private Long _id;

	/**
	 * 手机客户端相关 移动端数据标识
	 */
	@AnnotationColumns
	private Integer _mobileState;

	public Integer get_mobileState() {
		return _mobileState;
	}

	public void set_mobileState(Integer _mobileState) {
		this._mobileState = _mobileState;
	}

	/**
	 * _id, the only isPrimary field, is separate from Department_ID, which its field comment calls
	 * the table key; the class never sets either one from the other.
	 */
	public Long get_id() {
		return _id;
	}

	public void set_id(Long _id) {
		this._id = _id;
	}

	/**
	 * 集团代码：Organization_Code:OrganizationCode
	 */
	@AnnotationColumns
	private String Organization_Code;

	/**
	 * Public and unannotated, holding a whole T_Department; setParent does not change Parent_ID,
	 * and calling getParent repeatedly walks up whatever chain callers have built.
	 */
	public T_Department Parent;
	public T_Department getParent() {
		return Parent;
	}

	public void setParent(T_Department parent) {
		this.Parent = parent;
	}

	/**
	 * Parent_Department is a separate reference from Parent and is paired with Parent_DepartmentID
	 * rather than Parent_ID, so the two may name different departments.
	 */
	public T_Department getParent_Department() {
		return Parent_Department;
	}

	public void setParent_Department(T_Department parent_Department) {
		this.Parent_Department = parent_Department;
	}

	/**
	 * Returns the T_User paired with Manager_ID in oneKeytoName; it stays null until setManager is
	 * called, even when Manager_ID holds a value.
	 */
	public T_User getManager() {
		return Manager;
	}

	public void setManager(T_User manager) {
		this.Manager = manager;
	}

	public T_Department Parent_Department;

	public T_User Manager;
	//多表 一对多 部门和成员
	public List<T_User> T_UsersOfDepartment;

	/**
	 * Returns the stored list itself, so adding or removing users through the result changes this
	 * department; it is null until the setter runs, and the setter keeps the caller's list rather
	 * than a copy.
	 */
	public List<T_User> getT_UsersOfDepartment() {
		return T_UsersOfDepartment;
	}

	public void setT_UsersOfDepartment(List<T_User> t_UsersOfDepartment) {
		T_UsersOfDepartment = t_UsersOfDepartment;
	}

	/**
	 * 部门层级编号 :Department_ID:DepartmentId 表主键
	 */
	@AnnotationColumns
	private Long Department_ID;

	/**
	 * 部门表编号:Deportment_Encode:DeportmentEncode 部门表编号
	 */
	@AnnotationColumns
	private String Deportment_Encode;

	/**
	 * 表编号：Department_Code:DepartmentCode 部门代码，科室代码编号
	 */
	@AnnotationColumns
	private String Department_Code;

	/**
	 * 部门名称：Department_Name:DepartmentName 部门（科室）名称
	 */
	@AnnotationColumns
	private String Department_Name;

	/**
	 * 主管：Manager_ID:ManagerId 科主任
	 */
	@AnnotationColumns
	private Long Manager_ID;

	/**
	 * 上级单位：Parent_ID:ParentId 上级单位
	 */
	@AnnotationColumns
	private Long Parent_ID;

	/**
	 * 部门标识：Department_Status:DepartmentStatus 部门标识：1院部门，2终端院部门，3结算部门，4药品部门，5物资部门
	 */
	@AnnotationColumns
	private Integer Department_Status;

	/**
	 * 部门备注：Department_Comment:DepartmentComment 部门备注信息，
	 */
	@AnnotationColumns
	private String Department_Comment;

	/**
	 * 部门排序：Department_Order:DepartmentOrder 部门排序编号
	 */
	@AnnotationColumns
	private Integer Department_Order;

	/**
	 * 企业识别代码：Organization_EnCode:OrganizationEnCode 在集团下拥有独立编号的企业或组织单位。 此处
	 * EntCode为该企业和组织单位的编号，
	 * 它需要由一定规则产生，以便各个企业和组织单位作为数据元素按照主控指针规则编码。 医疗机构代码、药品（产品）批
	 * 准文号、医保服务签约编号、未标准化职称和专业名称、医务人员在医疗机构中担任的职务以及经过成本核算后的诊疗项目收费标准等，
	 * 一般都在某一EntCode之下具
	 * 有唯一有效时间段
	 */
	@AnnotationColumns
	private String Organization_EnCode;

	/**
	 * 创建日期:Create_Time:CreateTime 创建日期
	 */
	@AnnotationColumns
	private String Create_Time;

	/**
	 * 创建人员:Create_User:CreateUser 创建人员
	 */
	@AnnotationColumns
	private String Create_User;

	/**
	 * 修改日期:Update_Time:UpdateTime 修改日期
	 */
	@AnnotationColumns
	private String Update_Time;

	/**
	 * 修改人员:Update_User:UpdateUser 修改人员
	 */
	@AnnotationColumns
	private String Update_User;

	/**
	 * 备注:Remark:Remark 备注
	 */
	@AnnotationColumns
	private String Remark;

	/**
	 * 是否删除:Is_Del:IsDel 是否删除
	 */
	@AnnotationColumns
	private Boolean Is_Del;

	/**
	 * 部门层级代码：Department_Full_Code:DepartmentFullCode 部门层级代码
	 */
	@AnnotationColumns
	private String Department_Full_Code;

	/**
	 * 部门层级名称：Department_Full_Name:DepartmentFullName 部门层级名称
	 */
	@AnnotationColumns
	private String Department_Full_Name;

	/**
	 * 系统层级代码:SystemLevelCode
	 */
	@AnnotationColumns
	private String SystemLevelCode;

	/**
	 * 扩展字段1：Temp1:Temp1 扩展字段1
	 */
	@AnnotationColumns
	private String Temp1;

	/**
	 * 扩展字段2Temp2:Temp2 扩展字段2
	 */
	@AnnotationColumns
	private String Temp2;

	/**
	 * 扩展字段3： Temp3:Temp3扩展字段3
	 */
	@AnnotationColumns
	private String Temp3;

	/**
	 * 上级科室编号:Parent_DepartmentID:ParentDepartmentID 上级科室编号(10)
	 */
	@AnnotationColumns
	private Long Parent_DepartmentID;

	/**
	 * State and TableVersion have no initializer, so both read null on a new instance.
	 */
	@AnnotationColumns
	private Integer State;

	@AnnotationColumns
	private Integer TableVersion;

	public String getOrganization_Code() {
		return Organization_Code;
	}

	public void setOrganization_Code(String organization_Code) {
		Organization_Code = organization_Code;
	}

	public Long getDepartment_ID() {
		return Department_ID;
	}

	public void setDepartment_ID(Long department_ID) {
		Department_ID = department_ID;
	}

	public String getDeportment_Encode() {
		return Deportment_Encode;
	}

	public void setDeportment_Encode(String deportment_Encode) {
		Deportment_Encode = deportment_Encode;
	}

	public String getDepartment_Code() {
		return Department_Code;
	}

	public void setDepartment_Code(String department_Code) {
		Department_Code = department_Code;
	}

	public String getDepartment_Name() {
		return Department_Name;
	}

	public void setDepartment_Name(String department_Name) {
		Department_Name = department_Name;
	}

	public Long getManager_ID() {
		return Manager_ID;
	}

	public void setManager_ID(Long manager_ID) {
		Manager_ID = manager_ID;
	}

	public Long getParent_ID() {
		return Parent_ID;
	}

	public void setParent_ID(Long parent_ID) {
		Parent_ID = parent_ID;
	}

	/**
	 * The status codes 1 to 5 listed on the field are not checked; any Integer, null included, is
	 * stored as given.
	 */
	public Integer getDepartment_Status() {
		return Department_Status;
	}

	public void setDepartment_Status(Integer department_Status) {
		Department_Status = department_Status;
	}

	public String getDepartment_Comment() {
		return Department_Comment;
	}

	public void setDepartment_Comment(String department_Comment) {
		Department_Comment = department_Comment;
	}

	/**
	 * This is an Integer here but an int in T_CustomGroup_Details_Mobile, so passing a null value
	 * from this getter to that class's setDepartment_Order throws NullPointerException on
	 * unboxing.
	 */
	public Integer getDepartment_Order() {
		return Department_Order;
	}

	public void setDepartment_Order(Integer department_Order) {
		Department_Order = department_Order;
	}

	public String getOrganization_EnCode() {
		return Organization_EnCode;
	}

	public void setOrganization_EnCode(String organization_EnCode) {
		Organization_EnCode = organization_EnCode;
	}

	/**
	 * Times are Strings, so comparing them is textual: "9".compareTo("10") is positive even though
	 * 9 is less than 10.
	 */
	public String getCreate_Time() {
		return Create_Time;
	}

	public void setCreate_Time(String create_Time) {
		Create_Time = create_Time;
	}

	public String getCreate_User() {
		return Create_User;
	}

	public void setCreate_User(String create_User) {
		Create_User = create_User;
	}

	public String getUpdate_Time() {
		return Update_Time;
	}

	public void setUpdate_Time(String update_Time) {
		Update_Time = update_Time;
	}

	public String getUpdate_User() {
		return Update_User;
	}

	public void setUpdate_User(String update_User) {
		Update_User = update_User;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	/**
	 * Boolean object with three states: null when never set, true or false; using it directly in
	 * an if condition throws NullPointerException while it is null.
	 */
	public Boolean getIs_Del() {
		return Is_Del;
	}

	public void setIs_Del(Boolean is_Del) {
		Is_Del = is_Del;
	}

	public String getDepartment_Full_Code() {
		return Department_Full_Code;
	}

	public void setDepartment_Full_Code(String department_Full_Code) {
		Department_Full_Code = department_Full_Code;
	}

	public String getDepartment_Full_Name() {
		return Department_Full_Name;
	}

	public void setDepartment_Full_Name(String department_Full_Name) {
		Department_Full_Name = department_Full_Name;
	}

	public String getTemp1() {
		return Temp1;
	}

	public void setTemp1(String temp1) {
		Temp1 = temp1;
	}

	public String getTemp2() {
		return Temp2;
	}

	public void setTemp2(String temp2) {
		Temp2 = temp2;
	}

	public String getTemp3() {
		return Temp3;
	}

	public void setTemp3(String temp3) {
		Temp3 = temp3;
	}

	/**
	 * Parent_DepartmentID is a Long, as are Department_ID, Manager_ID and Parent_ID, and all four
	 * read null until set.
	 */
	public Long getParent_DepartmentID() {
		return Parent_DepartmentID;
	}

	public void setParent_DepartmentID(Long parent_DepartmentID) {
		Parent_DepartmentID = parent_DepartmentID;
	}

	public String getSystemLevelCode() {
		return SystemLevelCode;
	}

	public void setSystemLevelCode(String systemLevelCode) {
		SystemLevelCode = systemLevelCode;
	}

	public Integer getState() {
		return State;
	}

	public void setState(Integer state) {
		State = state;
	}

	public Integer getTableVersion() {
		return TableVersion;
	}

	public void setTableVersion(Integer tableVersion) {
		TableVersion = tableVersion;
	}
	@Override
	public String toString() {
		// Returns an empty string when Department_Name is null.
		return Department_Name == null ? "" : Department_Name;
	}

}
