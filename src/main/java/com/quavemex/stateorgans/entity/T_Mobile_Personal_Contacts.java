/*
 * Serializable personal-contact record. The class is tagged @AnnotationTables, and its
 * @AnnotationColumns fields form the row. That row holds the primary _id, a mobile-side state,
 * phone, email and card number, the contact's own ID and name, and audit columns for creation,
 * update, owner and state. A static oneKeytoName map names a relation for each of the three audit
 * ID columns, and a public URI constant gives a content-provider address for personal contacts.
 * toString returns the contact name, or an empty string when the name is unset.
 */
package com.quavemex.stateorgans.entity;

import com.quavemex.util.AnnotationColumns;
import com.quavemex.util.AnnotationTables;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@AnnotationTables
public class T_Mobile_Personal_Contacts implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final String URI = "content://com.quavemex.demo.contacts.ContactProvider/personal";

    /**
     * Primary key column per isPrimary; boxed Long, so it stays null until assigned.
     */
    @AnnotationColumns(isPrimary = true)
    private Long _id;// '主键ID'
    // 手机端
    @AnnotationColumns
    private Integer _mobileState;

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

    @AnnotationColumns
    private String ConactPhone;// '快速联系电话'
    @AnnotationColumns
    private String ContactEmail;// '联系邮箱'
    @AnnotationColumns
    private String Card_No;// '身份证'
    /**
     * Separate from the primary _id, so a contact can carry both a local key and this ID, each
     * nullable on its own.
     */
    @AnnotationColumns
    private Long Mobile_Personal_Contacts_Id;
    @AnnotationColumns
    private String Mobile_Personal_Contacts_Name;


    public String getConactPhone() {
        return ConactPhone;
    }

    public void setConactPhone(String conactPhone) {
        ConactPhone = conactPhone;
    }

    public String getContactEmail() {
        return ContactEmail;
    }

    public void setContactEmail(String contactEmail) {
        ContactEmail = contactEmail;
    }

    public String getCard_No() {
        return Card_No;
    }

    public void setCard_No(String card_No) {
        Card_No = card_No;
    }

    public Long getMobile_Personal_Contacts_Id() {
        return Mobile_Personal_Contacts_Id;
    }

    public void setMobile_Personal_Contacts_Id(Long mobile_Personal_Contacts_Id) {
        Mobile_Personal_Contacts_Id = mobile_Personal_Contacts_Id;
    }

    public String getMobile_Personal_Contacts_Name() {
        return Mobile_Personal_Contacts_Name;
    }

    public void setMobile_Personal_Contacts_Name(String mobile_Personal_Contacts_Name) {
        Mobile_Personal_Contacts_Name = mobile_Personal_Contacts_Name;
    }

    @AnnotationColumns
    private String CreateTime;
    /**
     * The audit user IDs are Long here, whereas T_MobMsg holds the same three as Integer.
     */
    @AnnotationColumns
    private Long CreateUserId;
    @AnnotationColumns
    private String UpdateTime;
    @AnnotationColumns
    private Long UpdateUserId;
    @AnnotationColumns
    private Long OwnerId;
    @AnnotationColumns
    private Integer State;
    @AnnotationColumns
    private Integer StateDetail;

    /**
     * Shared by all instances and filled once at class load; it maps each audit ID column name to
     * a relation name, for example CreateUserId to CreateUser.
     */
    public static Map<String, String> oneKeytoName = new HashMap<String, String>();
    static {
        oneKeytoName.put("CreateUserId", "CreateUser");
        oneKeytoName.put("UpdateUserId", "UpdateUser");
        oneKeytoName.put("OwnerId", "Owner");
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
     * Returns an empty string while Mobile_Personal_Contacts_Name is null.
     */
    @Override
    public String toString() {
        // Because this never yields null, concatenating or displaying a contact with no name gives
        // blank text.
        return this.Mobile_Personal_Contacts_Name == null ? "" : this.Mobile_Personal_Contacts_Name;
    }
}
