/*
 * Serializable member record. The class is tagged @AnnotationTables, and its fields marked
 * @AnnotationColumns form the stored row. Two fields carry no column annotation: a transient
 * Bitmap for a loaded photo and a sortKey string. Most accessors put an underscore after get or
 * set (get_UserName, set_Job), and the two Long keys use get_id/set_id and getid/setid. Their
 * names therefore differ from the plain bean form of the field names, and any caller that looks
 * them up by name must use these exact forms.
 */
package com.quavemex.stateorgans.entity;

import android.graphics.Bitmap;

import com.quavemex.util.AnnotationColumns;
import com.quavemex.util.AnnotationTables;

import java.io.Serializable;

@AnnotationTables
public class T_MEM_Users implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * _id is the column flagged isPrimary; id is a separate ordinary column of the same type, so
     * the two can hold different values.
     */
    @AnnotationColumns(isPrimary = true)
    private Long _id; // '主键ID'
    @AnnotationColumns
    private String IsOffice;
    //党内职务序列
    @AnnotationColumns
    private String PartyDuties;
    //党内职务
    @AnnotationColumns
    private String PartyDutiesName;
    @AnnotationColumns
    private Long id; // '主键ID'
    @AnnotationColumns
    private String AdministrativeDuties;
    @AnnotationColumns
    private String AdministrativeDutiesName;
    @AnnotationColumns
    private String WorkUnit;

    @AnnotationColumns
    private String UserName; // '用户姓名'
    /**
     * UserId is a primitive long, so an unset value reads as 0 rather than null, unlike the boxed
     * DepartmentID and AttachmentId.
     */
    @AnnotationColumns
    private long UserId; // '用户编号'
    @AnnotationColumns
    private String Sex; // '性别'
    @AnnotationColumns
    private Integer DepartmentID; // '部门ID'
    @AnnotationColumns
    private String DepartmentName; // '部门名称'
    @AnnotationColumns
    private String Job;
    @AnnotationColumns
    private String TelePhone; // 办公电话
    @AnnotationColumns
    private String DefaultPhone; // 联系方式
    @AnnotationColumns
    private String DefaultFax;// 传真
    @AnnotationColumns
    private String DefaultMail;// 默认邮箱
    @AnnotationColumns
    private String DefaultQQ;// QQ号
    /**
     * PhotoUrl and AttachmentId are independent columns; nothing here derives one from the other
     * or from AttachmentBit.
     */
    @AnnotationColumns
    private String PhotoUrl;
    @AnnotationColumns
    private Integer AttachmentId; // '照片'

    /**
     * 拼音首字母（排序用）
     */
    @AnnotationColumns
    private String Spell;

    public String getSpell() {
        return Spell;
    }

    public void setSpell(String spell) {
        Spell = spell;
    }

    /**
     * 排序用
     */
    @AnnotationColumns
    private String OrderSort;

    /**
     * OrderSort is a String, so if it is compared as text the ordering is lexical: "10" sorts
     * before "9".
     */
    public String getOrderSort() {
        return OrderSort;
    }

    public void setOrderSort(String orderSort) {
        OrderSort = orderSort;
    }

    /**
     * transient excludes the bitmap from Java serialization, so a deserialized copy has a null
     * bitmap until it is set again; it also carries no column annotation.
     */
    private transient Bitmap AttachmentBit;
    /**
     * Neither a column nor transient, so it travels with Java serialization but is not part of the
     * annotated row.
     */
    private String sortKey;

    public String getIsOffice() {
        return IsOffice;
    }

    public void setIsOffice(String isOffice) {
        IsOffice = isOffice;
    }

    public String getPartyDuties() {
        return PartyDuties;
    }

    public void setPartyDuties(String partyDuties) {
        PartyDuties = partyDuties;
    }

    public String getPartyDutiesName() {
        return PartyDutiesName;
    }

    public void setPartyDutiesName(String partyDutiesName) {
        PartyDutiesName = partyDutiesName;
    }


    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * The lowercase getid/setid pair serves the plain id column and keeps it apart from
     * get_id/set_id for the primary _id.
     */
    public Long getid() {
        return id;
    }

    public void setid(Long id) {
        this.id = id;
    }

    public String getAdministrativeDuties() {
        return AdministrativeDuties;
    }

    public void setAdministrativeDuties(String administrativeDuties) {
        AdministrativeDuties = administrativeDuties;
    }

    public String getAdministrativeDutiesName() {
        return AdministrativeDutiesName;
    }

    public void setAdministrativeDutiesName(String administrativeDutiesName) {
        AdministrativeDutiesName = administrativeDutiesName;
    }

    public String getWorkUnit() {
        return WorkUnit;
    }

    public void setWorkUnit(String workUnit) {
        WorkUnit = workUnit;
    }


    public String get_UserName() {
        return UserName;
    }

    public void set_UserName(String User_Name) {
        this.UserName = User_Name;
    }

    public long get_UserId() {
        return UserId;
    }

    public void set_UserId(long UserId) {
        this.UserId = UserId;
    }

    public String get_Sex() {
        return Sex;
    }

    public void set_Sex(String Sex) {
        this.Sex = Sex;
    }

    public Integer get_DepartmentID() {
        return DepartmentID;
    }

    public void set_DepartmentID(Integer DepartmentID) {
        this.DepartmentID = DepartmentID;
    }

    public String get_DepartmentName() {
        return DepartmentName;
    }

    public void set_DepartmentName(String DepartmentName) {
        this.DepartmentName = DepartmentName;
    }

    public String get_Job() {
        return Job;
    }

    public void set_Job(String Job) {
        this.Job = Job;
    }

    public String get_DefaultPhone() {
        return DefaultPhone;
    }

    public void set_DefaultPhone(String DefaultPhone) {
        this.DefaultPhone = DefaultPhone;
    }

    public String get_DefaultFax() {
        return DefaultFax;
    }

    public void set_DefaultFax(String DefaultFax) {
        this.DefaultFax = DefaultFax;
    }

    public String get_DefaultMail() {
        return DefaultMail;
    }

    public void set_DefaultMail(String DefaultMail) {
        this.DefaultMail = DefaultMail;
    }

    public String get_DefaultQQ() {
        return DefaultQQ;
    }

    public void set_DefaultQQ(String DefaultQQ) {
        this.DefaultQQ = DefaultQQ;
    }

    public String get_PhotoUrl() {
        return PhotoUrl;
    }

    public void set_PhotoUrl(String PhotoUrl) {
        this.PhotoUrl = PhotoUrl;
    }

    public Integer get_AttachmentId() {
        return AttachmentId;
    }

    public void set_AttachmentId(Integer AttachmentId) {
        this.AttachmentId = AttachmentId;
    }

    public Bitmap get_AttachmentBit() {
        return AttachmentBit;
    }

    public void set_AttachmentBit(Bitmap AttachmentBit) {
        this.AttachmentBit = AttachmentBit;
    }

    public String get_TelePhone() {
        return TelePhone;
    }

    public void set_TelePhone(String TelePhone) {
        this.TelePhone = TelePhone;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    /**
     * State is declared after the accessors but is still an annotated column; as an Integer it is
     * null until set.
     */
    @AnnotationColumns
    private Integer State;

    public Integer getState() {
        return State;
    }

    public void setState(Integer state) {
        State = state;
    }

}
