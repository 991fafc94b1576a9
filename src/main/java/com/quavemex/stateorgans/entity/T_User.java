/*
 * Holds a user's account data together with details of the device and app in use. Fields tagged
 * @AnnotationColumns are the ones marked as columns, with _id flagged as primary; login time,
 * device build details, app version and the management and receiver fields carry no tag. Most
 * methods only store or return a field, but Terminal_Type is reachable through two accessor pairs,
 * and toString yields the display name.
 */
package com.quavemex.stateorgans.entity;

import com.quavemex.util.AnnotationColumns;
import com.quavemex.util.AnnotationTables;

import java.io.Serializable;

/**
 * 用户
 */
@AnnotationTables
public class T_User implements Serializable {
	/**
	 * Fixed at 1 for Java serialization; changing it makes streams written with the old value fail
	 * to read back.
	 */
	private static final long serialVersionUID = 1L;

	@AnnotationColumns(isPrimary = true)
	private Long _id;

	@AnnotationColumns
	private String DepartmentID;

	private String LoginTime;

	@AnnotationColumns
	private String Phone;

	/**
	 * User_ID (a Long column) and UserID (a public Long with no tag) are separate fields; setting
	 * one leaves the other unchanged.
	 */
	@AnnotationColumns
	private Long User_ID;

	@AnnotationColumns
	private String User_Code;

	@AnnotationColumns
	private String User_Password;

	@AnnotationColumns
	private String User_Name;

	/**
	 * Defaults to true for each new instance; read with get_Dangqun and written with set_Dangqun,
	 * whose names carry a leading underscore unlike the field.
	 */
	@AnnotationColumns
	private boolean Dangqun = true;

	/**
	 * Defaults to 1; both getTerminal_Type/setTerminal_Type and
	 * get_Terminal_Type/set_Terminal_Type read and write this one field, so either pair sees the
	 * other's writes.
	 */
	@AnnotationColumns
	private int Terminal_Type = 1;

	/**
	 * An Integer, so it stays null until set, unlike the primitive Terminal_Type.
	 */
	@AnnotationColumns
	private Integer TableVersion;

	private String IMEI;

	private String IMSI;

	/**
	 * A primitive int, so it reads 0 until setApplicationVersion is called, while the String
	 * fields read null.
	 */
	private int ApplicationVersion;

	private String PackageName;

	/**
	 * Size and resolution are free-form Strings; no unit or format is checked.
	 */
	private String Terminal_Size;

	private String Terminal_Resolution;

	private String Build_ID;
	/**
	 * VersionCode is a String while ApplicationVersion is an int; the two are set separately and
	 * nothing keeps them in step.
	 */
	private String VersionCode;
	private String versionDeclare;
	private String Build_Brand;

	private String Build_Display;

	private String Build_Board;

	private String Build_Product;

	private String Build_Model;

	private String Build_Manufacturer;

	private String Version_Sdk;

	/**
	 * Held as a String, so any numeric comparison needs the caller to parse it first.
	 */
	private String Version_Sdk_Int;
	private String Version_Release;

	private String Version_Incremental;

	/**
	 * Public and without a column tag, like UserName below; both can be set directly and are
	 * distinct from User_ID and User_Name.
	 */
	public Long UserID;

	public String UserName;
	/**
	 * A boolean read through isIsJGGW, the is-prefixed getter form for boolean properties; it is
	 * false until set.
	 */
	private boolean IsJGGW;

	/**
	 * A primitive int, so 0 until set; IsRec and EndTime beside it are Strings and start as null.
	 */
	private int IsManage;// 是否管理人员

	private String IsRec;// 是否收文人

	private String EndTime;// 结束时间

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public int getIsManage() {
		return IsManage;
	}

	public void setIsManage(int isManage) {
		IsManage = isManage;
	}

	public String getIsRec() {
		return IsRec;
	}

	public void setIsRec(String isRec) {
		IsRec = isRec;
	}

	/**
	 * DeptID (a Long column) and DepartmentID (a String column) are two separate fields with
	 * separate accessors.
	 */
	@AnnotationColumns
	private Long DeptID;

	/**
	 * @return DeptID
	 */
	public Long getDeptID() {
		return DeptID;
	}

	/**
	 * @param deptID
	 *            要设置的 DeptID
	 */
	public void setDeptID(Long deptID) {
		DeptID = deptID;
	}

	public int getTerminal_Type() {
		return Terminal_Type;
	}

	public void setTerminal_Type(int terminal_Type) {
		Terminal_Type = terminal_Type;
	}

	public boolean isIsJGGW() {
		return IsJGGW;
	}

	public void setIsJGGW(boolean isJGGW) {
		IsJGGW = isJGGW;
	}

	public Long getUser_ID() {
		return User_ID;
	}

	public void setUser_ID(Long user_ID) {
		User_ID = user_ID;
	}

	public Long get_id() {
		return _id;
	}

	public void set_id(Long _id) {
		this._id = _id;
	}

	public String getLoginTime() {
		return LoginTime;
	}

	/**
	 * Stored as a plain String; no date format is enforced here.
	 */
	public void setLoginTime(String loginTime) {
		LoginTime = loginTime;
	}

	public String getDepartmentID() {
		return DepartmentID;
	}

	public void setDepartmentID(String departmentID) {
		DepartmentID = departmentID;
	}

	/**
	 * 手机号码
	 * 
	 * @return
	 */
	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	/**
	 * APP版本号
	 * 
	 * @return
	 */
	public int getApplicationVersion() {
		return ApplicationVersion;
	}

	/**
	 * APP包名
	 * 
	 * @return
	 */
	public String getPackageName() {
		return PackageName;
	}

	public void setPackageName(String packageName) {
		PackageName = packageName;
	}

	/**
	 * Takes an int, so a missing version cannot be stored as null.
	 */
	public void setApplicationVersion(int applicationVersion) {
		ApplicationVersion = applicationVersion;
	}

	/**
	 * 国际移动用户识别码
	 * 
	 * @return
	 */
	public String getIMSI() {
		return IMSI;
	}

	public void setIMSI(String iMSI) {
		IMSI = iMSI;
	}

	/**
	 * 手机序列号
	 * 
	 * @return
	 */
	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}

	/**
	 * 版本代码
	 * 
	 * @return
	 */
	public String getVersionCode() {
		return VersionCode;
	}

	public void setVersionCode(String versionCode) {
		VersionCode = versionCode;
	}

	public String getVersionDeclare() {
		return versionDeclare;
	}

	public void setVersionDeclare(String versionDeclare) {
		this.versionDeclare = versionDeclare;
	}

	/**
	 * 用户账号
	 * 
	 * @return
	 */
	public String getUser_Code() {
		return User_Code;
	}

	public void setUser_Code(String user_Code) {
		User_Code = user_Code;
	}

	/**
	 * 用户登录密码
	 * 
	 * @return
	 */
	public String getUser_Password() {
		return User_Password;
	}

	public void setUser_Password(String user_Password) {
		User_Password = user_Password;
	}

	/**
	 * 用户名称
	 * 
	 * @return
	 */
	public String getUser_Name() {
		return User_Name;
	}

	public void setUser_Name(String user_Name) {
		User_Name = user_Name;
	}

	public boolean get_Dangqun() {
		return Dangqun;
	}

	public Long getUserID() {
		return UserID;
	}

	public void setUserID(Long userID) {
		UserID = userID;
	}

	/**
	 * UserName is separate from User_Name, which is the field toString uses.
	 */
	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public void set_Dangqun(boolean _Dangqun) {
		this.Dangqun = _Dangqun;
	}

	public int get_Terminal_Type() {
		return Terminal_Type;
	}

	public void set_Terminal_Type(int _Terminal_Type) {
		this.Terminal_Type = _Terminal_Type;
	}

	public Integer getTableVersion() {
		return TableVersion;
	}

	public void setTableVersion(Integer tableVersion) {
		TableVersion = tableVersion;
	}

	@Override
	public String toString() {
		// Returns User_Name, or the text "null" when User_Name is not set.
		return String.valueOf(this.User_Name);

	}

	/**
	 * 品牌
	 * 
	 * @return
	 */
	public String getBuild_Brand() {
		return Build_Brand;
	}

	public void setBuild_Brand(String build_Brand) {
		Build_Brand = build_Brand;
	}

	/**
	 * 主板
	 * 
	 * @return
	 */
	public String getBuild_Board() {
		return Build_Board;
	}

	public void setBuild_Board(String build_Board) {
		Build_Board = build_Board;
	}

	/**
	 * 分辨率
	 * 
	 * @return
	 */
	public String getTerminal_Resolution() {
		return Terminal_Resolution;
	}

	public void setTerminal_Resolution(String terminal_Resolution) {
		Terminal_Resolution = terminal_Resolution;
	}

	/**
	 * Display 显示
	 * 
	 * @return
	 */
	public String getBuild_Display() {
		return Build_Display;
	}

	public void setBuild_Display(String build_Display) {
		Build_Display = build_Display;
	}

	/**
	 * 终端尺寸
	 * 
	 * @return
	 */
	public String getTerminal_Size() {
		return Terminal_Size;
	}

	public void setTerminal_Size(String terminal_Size) {
		Terminal_Size = terminal_Size;
	}

	/**
	 * 固件开发代号标识
	 * 
	 * @return
	 */
	public String getBuild_ID() {
		return Build_ID;
	}

	public void setBuild_ID(String build_ID) {
		Build_ID = build_ID;
	}

	/**
	 * 制造商
	 * 
	 * @return
	 */
	public String getBuild_Manufacturer() {
		return Build_Manufacturer;
	}

	public void setBuild_Manufacturer(String build_Manufacturer) {
		Build_Manufacturer = build_Manufacturer;
	}

	/**
	 * 手机型号
	 * 
	 * @return
	 */
	public String getBuild_Model() {
		return Build_Model;
	}

	public void setBuild_Model(String build_Model) {
		Build_Model = build_Model;
	}

	/**
	 * 整个产品的名称
	 * 
	 * @return
	 */
	public String getBuild_Product() {
		return Build_Product;
	}

	public void setBuild_Product(String build_Product) {
		Build_Product = build_Product;
	}

	/**
	 * sdk版本
	 * 
	 * @return
	 */
	public String getVersion_Sdk() {
		return Version_Sdk;
	}

	public void setVersion_Sdk(String version_Sdk) {
		Version_Sdk = version_Sdk;
	}

	/**
	 * 系统版本
	 * 
	 * @return
	 */
	public String getVersion_Release() {
		return Version_Release;
	}

	public void setVersion_Release(String version_Release) {
		Version_Release = version_Release;
	}

	/**
	 * 源码控制版本号
	 * 
	 * @return
	 */
	public String getVersion_Incremental() {
		return Version_Incremental;
	}

	public void setVersion_Incremental(String version_Incremental) {
		Version_Incremental = version_Incremental;
	}

	/**
	 * SDK版本号
	 * 
	 * @return
	 */
	public String getVersion_Sdk_Int() {
		return Version_Sdk_Int;
	}

	public void setVersion_Sdk_Int(String version_Sdk_Int) {
		Version_Sdk_Int = version_Sdk_Int;
	}

}
