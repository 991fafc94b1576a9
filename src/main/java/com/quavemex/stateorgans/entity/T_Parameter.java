/*
 * Serializable parameter entry marked with AnnotationTables, with AnnotationColumns on its stored
 * values and _id flagged isPrimary = true. Three Long id fields, CreateUserId, UpdateUserId and
 * OwnerId, sit alongside the public T_User fields CreateUser, UpdateUser and Owner. The static
 * oneKeytoName map links each id field name to the name of its object field. The T_User fields and
 * the T_Address_Parameter_Mobile list have no AnnotationColumns, and nothing in this class fills
 * them from the ids.
 */
package com.quavemex.stateorgans.entity;

import com.quavemex.util.AnnotationColumns;
import com.quavemex.util.AnnotationTables;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@AnnotationTables
public class T_Parameter implements Serializable {

    private static final long serialVersionUID = 1L;

    @AnnotationColumns(isPrimary = true)
    private Long _id;

    /**
     * _mobileState is an Integer with AnnotationColumns and is null until set. Its accessors keep
     * the underscore in their names.
     */
    public Integer get_mobileState() {
        return _mobileState;
    }

    public void set_mobileState(Integer _mobileState) {
        this._mobileState = _mobileState;
    }

    @AnnotationColumns
    private Integer _mobileState;

    public Long get_id() {
        return _id;
    }

    /**
     * The parameter is named id, but there is no id field in this class; the value goes into _id.
     */
    public void set_id(Long id) {
        this._id = id;
    }
    /**
     * Parameter_Id is a Long separate from the primary _id, and neither is ever set from the
     * other.
     */
    @AnnotationColumns
    private Long Parameter_Id;
    @AnnotationColumns
    private String Parameter_Name;
    @AnnotationColumns
    private String CreateTime;
    @AnnotationColumns
    private Long CreateUserId;
    @AnnotationColumns
    private String UpdateTime;
    @AnnotationColumns
    private Long UpdateUserId;
    @AnnotationColumns
    private Long OwnerId;
    /**
     * The three labels in the trailing comment are the ones T_ParameterStateEnum pairs with 0, 1
     * and 9999. State is a plain Integer, so nothing here checks that it holds one of those codes.
     */
    @AnnotationColumns
    private Integer State;//枚举：否, 是, 已删除
    @AnnotationColumns
    private Integer StateDetail;
    /**
     * Parent_ID is an Integer while Parameter_Id is a Long, so linking a child to its parent's
     * Parameter_Id needs a widening conversion and a null check.
     */
    @AnnotationColumns
    private Integer Parent_ID;
    @AnnotationColumns
    private String SystemLeverCode;
    @AnnotationColumns
    private String Remark;
    @AnnotationColumns
    private Integer Parameter_Type;
    @AnnotationColumns
    private Integer OrderBy;
    /**
     * These fields are public and also have accessors. Nothing in this class keeps CreateUser
     * consistent with CreateUserId, or UpdateUser and Owner consistent with their ids.
     */
    public T_User CreateUser;
    public T_User UpdateUser;
    public T_User Owner;
    /**
     * The list has no AnnotationColumns marker and is null until set. The setter keeps the
     * caller's reference rather than a copy.
     */
    public List<T_Address_Parameter_Mobile> T_Address_ParametersOfParameter_;
    @AnnotationColumns
    private Integer TableVersion;



    /**
     * The map is static and shared by all instances. Keys are names of the Long id fields and
     * values are the names of the T_User fields they pair with; for example, OwnerId maps to
     * Owner, while an unlisted name such as Parameter_Id gets null. The map is a public, mutable
     * HashMap, so a change made anywhere affects every user of the class.
     */
    public static Map<String, String> oneKeytoName = new HashMap<String, String>();
    static {
        // The three pairs are put once, in the static initializer, when the class is initialized
        // and before any code can read the map.
        oneKeytoName.put("CreateUserId", "CreateUser");
        oneKeytoName.put("UpdateUserId", "UpdateUser");
        oneKeytoName.put("OwnerId", "Owner");
    }
    public Long getParameter_Id() {
        return Parameter_Id;
    }
    public void setParameter_Id(Long p) {
        this.Parameter_Id = p;
    }

    public String getParameter_Name() {
        return Parameter_Name;
    }
    public void setParameter_Name(String p) {
        this.Parameter_Name = p;
    }

    public String getCreateTime() {
        return CreateTime;
    }
    public void setCreateTime(String p) {
        this.CreateTime = p;
    }

    public Long getCreateUserId() {
        return CreateUserId;
    }
    public void setCreateUserId(Long p) {
        this.CreateUserId = p;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }
    public void setUpdateTime(String p) {
        this.UpdateTime = p;
    }

    public Long getUpdateUserId() {
        return UpdateUserId;
    }
    public void setUpdateUserId(Long p) {
        this.UpdateUserId = p;
    }

    public Long getOwnerId() {
        return OwnerId;
    }
    public void setOwnerId(Long p) {
        this.OwnerId = p;
    }

    public Integer getState() {
        return State;
    }
    public void setState(Integer p) {
        this.State = p;
    }

    public Integer getStateDetail() {
        return StateDetail;
    }
    public void setStateDetail(Integer p) {
        this.StateDetail = p;
    }

    public Integer getParent_ID() {
        return Parent_ID;
    }
    public void setParent_ID(Integer p) {
        this.Parent_ID = p;
    }

    public String getSystemLeverCode() {
        return SystemLeverCode;
    }
    public void setSystemLeverCode(String p) {
        this.SystemLeverCode = p;
    }

    public String getRemark() {
        return Remark;
    }
    public void setRemark(String p) {
        this.Remark = p;
    }

    public Integer getParameter_Type() {
        return Parameter_Type;
    }
    public void setParameter_Type(Integer p) {
        this.Parameter_Type = p;
    }

    public Integer getOrderBy() {
        return OrderBy;
    }
    public void setOrderBy(Integer p) {
        this.OrderBy = p;
    }

    public T_User getCreateUser() {
        return CreateUser;
    }
    public void setCreateUser(T_User p) {
        this.CreateUser = p;
    }

    public T_User getUpdateUser() {
        return UpdateUser;
    }
    public void setUpdateUser(T_User p) {
        this.UpdateUser = p;
    }

    public T_User getOwner() {
        return Owner;
    }
    public void setOwner(T_User p) {
        this.Owner = p;
    }

    public List<T_Address_Parameter_Mobile> getT_Address_ParametersOfParameter_() {
        return T_Address_ParametersOfParameter_;
    }
    public void setT_Address_ParametersOfParameter_(List<T_Address_Parameter_Mobile> p) {
        this.T_Address_ParametersOfParameter_ = p;
    }

    public Integer getTableVersion() {
        return TableVersion;
    }
    public void setTableVersion(Integer p) {
        this.TableVersion = p;
    }

    /**
     * Returns Parameter_Name, or "null" while it is unset, so an instance can be printed or logged
     * before it is filled.
     */
    @Override
    public String toString() {
        return String.valueOf(this.Parameter_Name);
    }
}
