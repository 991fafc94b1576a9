/*
 * Holds one address-book entry as a serializable bean: person, department, position, phone,
 * attachment and ordering fields, each marked @AnnotationColumns, with _id the only one marked
 * primary. A static oneKeytoName map is filled once when the class loads and shared by every
 * instance; it pairs three id names with names that drop the trailing Id. Most accessors use an
 * underscore get_/set_ form, while some keep plain get/set names. Each accessor simply stores or
 * returns its field.
 */
package com.quavemex.stateorgans.entity;

import com.quavemex.util.AnnotationColumns;
import com.quavemex.util.AnnotationTables;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@AnnotationTables
public class T_Address_Mobile implements Serializable{
    private static final long serialVersionUID = 1L;

    /**
     * Public, static and mutable, so an entry added or changed anywhere is seen by every user of
     * the class. Each value is its key with the trailing Id removed, for example CreateUserId maps
     * to CreateUser.
     */
    public static Map<String,String> oneKeytoName =  new HashMap<String,String>();
    static
    {
        oneKeytoName.put("CreateUserId","CreateUser");
        oneKeytoName.put("UpdateUserId","UpdateUser");
        oneKeytoName.put("OwnerId","Owner");
    }

    @AnnotationColumns(isPrimary = true)
    private Long _id;
    @AnnotationColumns
    private Integer Address_Id;
    @AnnotationColumns
    private Integer User_ID;
    @AnnotationColumns
    private Integer DepartmentID;
    @AnnotationColumns
    private String DepartmentName;
    @AnnotationColumns
    private Integer TableVersion;
    @AnnotationColumns
    private String User_Name;
    @AnnotationColumns
    private String Sex;
    @AnnotationColumns
    private String Spell;
    @AnnotationColumns
    private String DefaultPhone;
    @AnnotationColumns
    private Integer Starred;
    @AnnotationColumns
    private Integer State;

    @AnnotationColumns
    private Integer Position_ID;

    @AnnotationColumns
    private Integer User_Order;

    /**
     * Department_Order and Postion_Order are primitive ints and read 0 when never set, whereas
     * boxed fields such as User_Order read null.
     */
    @AnnotationColumns
    private int Department_Order;

    @AnnotationColumns
    private int Postion_Order;

    public int getDepartment_Order() {
        return Department_Order;
    }

    public void setDepartment_Order(int department_Order) {
        Department_Order = department_Order;
    }

    public int getPostion_Order() {
        return Postion_Order;
    }

    public void setPostion_Order(int postion_Order) {
        Postion_Order = postion_Order;
    }

    /**
     * Returns an empty string while User_Name is unset.
     */
    @Override
    public String toString() {
        return User_Name == null ? "" : User_Name;
    }

    //岗位
    @AnnotationColumns
    private String Position_Name;

    public String getShortPhone() {
        return ShortPhone;
    }

    public void setShortPhone(String shortPhone) {
        ShortPhone = shortPhone;
    }

    @AnnotationColumns
    private String ShortPhone;

    public String getPosition_Name() {
        return Position_Name;
    }

    public void setPosition_Name(String position_Name) {
        Position_Name = position_Name;
    }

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

    //附件ID
    @AnnotationColumns
    public int AttachmentId;

    /**
     * AttachmentId is a public int, so it can be read or written directly as well as through this
     * pair, and it reads 0 until set.
     */
    public int getAttachmentId() {
        return AttachmentId;
    }

    public void setAttachmentId(int attachmentId) {
        AttachmentId = attachmentId;
    }

    /**
     * From here the accessors use a get_/set_ prefix, and some also change the spelling; for
     * example, get_UserName and set_UserName read and write User_Name.
     */
    public Integer get_Address_Id() {
        return Address_Id;
    }

    public void set_Address_Id(Integer address_Id) {
        Address_Id = address_Id;
    }

    public  String get_UserName() {
        return User_Name;
    }

    public   void set_UserName(String UserName) {
        User_Name = UserName;
    }

    public  String get_Sex() {
        return Sex;
    }

    public   void set_Sex(String sex) {
        Sex = sex;
    }

    public  String get_Spell() {
        return Spell;
    }

    public  void set_Spell(String spell) {
        Spell = spell;
    }

    public  Integer get_TableVersion() {
        return TableVersion;
    }

    public   void set_TableVersion(Integer tableVersion) {
        TableVersion = tableVersion;
    }

    public  Integer get_DepartmentID() {
        return DepartmentID;
    }

    public  void set_DepartmentID(Integer departmentID) {
        DepartmentID = departmentID;
    }

    public  String get_DepartmentName() {
        return DepartmentName;
    }

    public  void set_DepartmentName(String departmentName) {
        DepartmentName = departmentName;
    }

    public  String get_DefaultPhone() {
        return DefaultPhone;
    }

    public  void set_DefaultPhone(String defaultPhone) {
        DefaultPhone = defaultPhone;
    }

    public Integer get_User_ID() {
        return User_ID;
    }

    public void set_User_ID(Integer user_ID) {
        User_ID = user_ID;
    }

    public  Integer get_Starred() {
        return Starred;
    }

    public  void set_Starred(Integer starred) {
        Starred = starred;
    }

    /**
     * getState and setState keep the plain get/set form, like the order, phone and position
     * accessors above.
     */
    public Integer getState() {
        return State;
    }

    public void setState(Integer state) {
        State = state;
    }


}
