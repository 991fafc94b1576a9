/*
 * Holds one contact parameter of an address-book entry as a serializable bean: an AddressId, a
 * parameter id and contact type, a value and its value type, an ordering number, a table version
 * and a state. Each instance field is marked @AnnotationColumns, with _id alone marked primary,
 * and most fields are declared after the accessors that read and write them unchanged. A static
 * oneKeytoName map is filled once at class load and shared by every instance.
 */
package com.quavemex.stateorgans.entity;

import com.quavemex.util.AnnotationColumns;
import com.quavemex.util.AnnotationTables;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@AnnotationTables
public class T_Address_Parameter_Mobile implements Serializable {
    private static final long serialVersionUID = 1L;
    @AnnotationColumns(isPrimary = true)
    private Long _id;
    /**
     * Each value is its key with the trailing Id removed, so Parameter_Id maps to Parameter_ and
     * keeps its underscore.
     */
    public static Map<String,String> oneKeytoName =  new HashMap<String, String>();

    static
    {
        oneKeytoName.put("CreateUserId","CreateUser");
        oneKeytoName.put("UpdateUserId","UpdateUser");
        oneKeytoName.put("OwnerId","Owner");
        oneKeytoName.put("Parameter_Id","Parameter_");

    }

    @AnnotationColumns
    private Long Address_Parameter_Id;
    @AnnotationColumns
    private Integer AddressId;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public Long getAddress_Parameter_Id() {
        return Address_Parameter_Id;
    }

    public void setAddress_Parameter_Id(Long address_Parameter_Id) {
        Address_Parameter_Id = address_Parameter_Id;
    }

    public String getContentValue() {
        return ContentValue;
    }

    public void setContentValue(String contentValue) {
        ContentValue = contentValue;
    }

    public Integer getContact_type() {
        return Contact_type;
    }

    public void setContact_type(Integer contact_type) {
        Contact_type = contact_type;
    }

    public String getContentValueType() {
        return ContentValueType;
    }

    public void setContentValueType(String contentValueType) {
        ContentValueType = contentValueType;
    }

    public Integer getOrderBy() {
        return OrderBy;
    }

    public void setOrderBy(Integer orderBy) {
        OrderBy = orderBy;
    }

    public Integer getAddressId() {
        return AddressId;
    }

    public void setAddressId(Integer addressId) {
        AddressId = addressId;
    }

    public Integer getTableVersion() {
        return TableVersion;
    }

    public void setTableVersion(Integer tableVersion) {
        TableVersion = tableVersion;
    }

    public Integer getParameter_Id() {
        return Parameter_Id;
    }

    public void setParameter_Id(Integer parameter_Id) {
        Parameter_Id = parameter_Id;
    }

    public Integer getState() {
        return State;
    }

    public void setState(Integer state) {
        State = state;
    }

    /**
     * These fields are boxed, so each reads null until set.
     */
    @AnnotationColumns
    private  String ContentValue;
    @AnnotationColumns
    private  Integer Contact_type;
    @AnnotationColumns
    private  String ContentValueType;
    @AnnotationColumns
    private  Integer OrderBy;
    @AnnotationColumns
    private  Integer TableVersion;
    @AnnotationColumns
    private  Integer Parameter_Id;
    @AnnotationColumns
    private  Integer State;

    /**
     * Returns ContentValue as it is, so toString yields null while the value is unset, unlike the
     * empty-string fallback in T_Address_Mobile.toString.
     */
    @Override
    public String toString() {
        return ContentValue;
    }
}
