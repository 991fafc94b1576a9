/*
 * Holds one material record as a serializable bean of boxed fields, each reached through a plain
 * getter and setter that store or return the value with no checks or conversion. Every instance
 * field carries @AnnotationColumns and the class carries @AnnotationTables. Attachments are kept
 * as a List<T_Attachment> beside the separate HasAttachment flag, and setting one does not change
 * the other. toString yields the title, or an empty string.
 */
package com.quavemex.stateorgans.entity;

import com.quavemex.util.AnnotationColumns;
import com.quavemex.util.AnnotationTables;

import java.io.Serializable;
import java.util.List;

@AnnotationTables
public class Material implements Serializable {
    @AnnotationColumns(isPrimary = true)
    private Long _id;
    @AnnotationColumns
    private Long Material_id;//资料Id
    @AnnotationColumns
    private Long MaterialType_id;//资料类型Id
    @AnnotationColumns
    private Boolean HasAttachment;//是否包含附件
    @AnnotationColumns
    private List<T_Attachment> Attachment;//附件
    @AnnotationColumns
    private Boolean HasReader;//是否存在读者

    /**
     * The permission flags from here down are boxed Booleans, so each reads null until set, and a
     * caller that unboxes one into boolean before then gets a NullPointerException.
     */
    @AnnotationColumns
    private Boolean CanCheckReader;//是否可看阅读此记录
    @AnnotationColumns
    private Boolean CanPublishe;//是否可发布资料
    @AnnotationColumns
    private Boolean CanDelete;//是否可删除
    @AnnotationColumns
    private Boolean CanEdit;// 是否可编辑
    /**
     * Type and Typeid are both Long and are set independently; neither setter copies its value
     * into the other field.
     */
    @AnnotationColumns
    private Long Type;//资料类型
    @AnnotationColumns
    private Long Typeid;//资料类型
    @AnnotationColumns
    private String TypeName;//资料类型名称
    @AnnotationColumns
    private String Title;//资料标题
    /**
     * CreateTime and PublishTime are held as Strings exactly as set; nothing in this class parses
     * them or checks their format.
     */
    @AnnotationColumns
    private String CreateTime;//上传时间
    @AnnotationColumns
    private Long CreateUserId;//上传用户Id
    @AnnotationColumns
    private String CreateUserName;//上传用户姓名
    @AnnotationColumns
    private String Department;//上传单位
    @AnnotationColumns
    private Integer State; //本地状态
    @AnnotationColumns
    private Integer TableVersion;
    @AnnotationColumns
    private String PublishTime;//发布时间
    @AnnotationColumns
    private String Contents;//资料内容
    @AnnotationColumns
    private Integer _mobileState;//上传状态
    /**
     * Fixed at 1L; changing it makes instances serialized under the old value fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;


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

    public Long getMaterial_id() {
        return Material_id;
    }

    public void setMaterial_id(Long material_id) {
        Material_id = material_id;
    }

    public Long getMaterialType_id() {
        return MaterialType_id;
    }

    public void setMaterialType_id(Long materialType_id) {
        MaterialType_id = materialType_id;
    }

    public Boolean getHasAttachment() {
        return HasAttachment;
    }

    public void setHasAttachment(Boolean hasAttachment) {
        HasAttachment = hasAttachment;
    }

    /**
     * Returns the stored list itself, so changes made through the returned reference show up in
     * this record.
     */
    public List<T_Attachment> getAttachment() {
        return Attachment;
    }

    /**
     * Stores the given list by reference without copying; passing null leaves the record with no
     * attachment list.
     */
    public void setAttachment(List<T_Attachment> attachment) {
        Attachment = attachment;
    }

    public Boolean getHasReader() {
        return HasReader;
    }

    public void setHasReader(Boolean hasReader) {
        HasReader = hasReader;
    }

    public Boolean getCanCheckReader() {
        return CanCheckReader;
    }

    public void setCanCheckReader(Boolean canCheckReader) {
        CanCheckReader = canCheckReader;
    }

    public Boolean getCanPublishe() {
        return CanPublishe;
    }

    public void setCanPublishe(Boolean canPublishe) {
        CanPublishe = canPublishe;
    }

    public Boolean getCanDelete() {
        return CanDelete;
    }

    public void setCanDelete(Boolean canDelete) {
        CanDelete = canDelete;
    }

    public Boolean getCanEdit() {
        return CanEdit;
    }

    public void setCanEdit(Boolean canEdit) {
        CanEdit = canEdit;
    }

    public Long getType() {
        return Type;
    }

    public void setType(Long type) {
        Type = type;
    }

    public Long getTypeid() {
        return Typeid;
    }

    /**
     * Writes Typeid, not Type, even though the parameter is named type.
     */
    public void setTypeid(Long type) {
        Typeid = type;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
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

    /**
     * The reader and writer for CreateUserName are an overloaded pair named after the field rather
     * than get/set: the no-argument form reads and the String form writes.
     */
    public String CreateUserName() {
        return CreateUserName;
    }

    public void CreateUserName(String createUserName) {
        CreateUserName = createUserName;
    }

    public Integer getState() {
        return State;
    }

    public void setState(Integer state) {
        State = state;
    }

    public String getPublishTime() {
        return PublishTime;
    }

    public void setPublishTime(String publishTime) {
        PublishTime = publishTime;
    }

    public String getContents() {
        return Contents;
    }

    public void setContents(String contents) {
        Contents = contents;
    }

    public Integer getTableVersion() {
        return TableVersion;
    }

    public void setTableVersion(Integer tableVersion) {
        TableVersion = tableVersion;
    }

    /**
     * Returns an empty string while Title is unset.
     */
    @Override
    public String toString() {
        return Title == null ? "" : Title;
    }

    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String department) {
        Department = department;
    }
}
