/*
 * Serializable message record. Its annotated columns hold the stored row: the primary _id, a
 * mobile-side state, its own message ID and name, the mobile number, text and send date, sender
 * and receiver IDs, audit fields and a table version. Five public T_User fields hold related user
 * objects and are not columns. The static oneKeytoName map pairs each of the five user-ID column
 * names with the name of the T_User field for that user. toString yields the message name for
 * display and never returns null.
 */
package com.quavemex.stateorgans.entity;

import com.quavemex.util.AnnotationColumns;
import com.quavemex.util.AnnotationTables;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * T_MobMsg 实体类
 */
@AnnotationTables
public class T_MobMsg implements Serializable {

    private static final long serialVersionUID = 1L;
    // 手机端
    @AnnotationColumns(isPrimary = true)
    private Long _id;
    /**
     * Mobile-side state column kept apart from State and StateDetail; it is a nullable Integer
     * with no default.
     */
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

    /**
     * MobMsg_Id is an ordinary column distinct from the primary _id, so either can be null
     * independently of the other.
     */
    @AnnotationColumns
    private Long MobMsg_Id;
    @AnnotationColumns
    private String MobMsg_Name;
    @AnnotationColumns
    private String CreateTime;
    @AnnotationColumns
    private Integer CreateUserId;

    /**
     * One static map shared by every instance and filled once when the class loads; a put from
     * anywhere changes it for all readers.
     */
    public static Map<String, String> oneKeytoName = new HashMap<String, String>();
    static {
        // Each value matches a public T_User field name below; for example, the key CreateUserId
        // pairs that column with the CreateUser field. A key and its value must be renamed
        // together with the fields they name.
        oneKeytoName.put("CreateUserId", "CreateUser");
        oneKeytoName.put("UpdateUserId", "UpdateUser");
        oneKeytoName.put("OwnerId", "Owner");
        oneKeytoName.put("Msg_ReceiveUserID", "Msg_ReceiveUser");
        oneKeytoName.put("Msg_SenderUserID", "Msg_SenderUser");
    }

    public Long getMobMsg_Id() {
        return MobMsg_Id;
    }


    public void setMobMsg_Id(Long mobMsg_Id) {
        MobMsg_Id = mobMsg_Id;
    }


    public String getMobMsg_Name() {
        return MobMsg_Name;
    }


    public void setMobMsg_Name(String mobMsg_Name) {
        MobMsg_Name = mobMsg_Name;
    }


    public String getCreateTime() {
        return CreateTime;
    }


    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }


    public Integer getCreateUserId() {
        return CreateUserId;
    }


    public void setCreateUserId(Integer createUserId) {
        CreateUserId = createUserId;
    }


    @AnnotationColumns
    private String UpdateTime;
    @AnnotationColumns
    private Integer UpdateUserId;
    @AnnotationColumns
    private Integer OwnerId;
    @AnnotationColumns
    private Integer State;
    @AnnotationColumns
    private Integer StateDetail;
    @AnnotationColumns
    private String Msg_Mobile;
    @AnnotationColumns
    private String Msg_Message;
    @AnnotationColumns
    private String Msg_SendDate;
    /**
     * Sender and receiver IDs are Long, while CreateUserId, UpdateUserId and OwnerId are Integer,
     * so the five IDs named in oneKeytoName do not share one type.
     */
    @AnnotationColumns
    private Long Msg_ReceiveUserID;
    @AnnotationColumns
    private Long Msg_SenderUserID;
    @AnnotationColumns
    private Integer TableVersion;


    public String getUpdateTime() {
        return UpdateTime;
    }


    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }


    public Integer getUpdateUserId() {
        return UpdateUserId;
    }


    public void setUpdateUserId(Integer updateUserId) {
        UpdateUserId = updateUserId;
    }


    public Integer getOwnerId() {
        return OwnerId;
    }


    public void setOwnerId(Integer ownerId) {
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


    public String getMsg_Mobile() {
        return Msg_Mobile;
    }


    public void setMsg_Mobile(String msg_Mobile) {
        Msg_Mobile = msg_Mobile;
    }


    public String getMsg_Message() {
        return Msg_Message;
    }


    public void setMsg_Message(String msg_Message) {
        Msg_Message = msg_Message;
    }


    public String getMsg_SendDate() {
        return Msg_SendDate;
    }


    public void setMsg_SendDate(String msg_SendDate) {
        Msg_SendDate = msg_SendDate;
    }


    public Long getMsg_ReceiveUserID() {
        return Msg_ReceiveUserID;
    }


    public void setMsg_ReceiveUserID(Long msg_ReceiveUserID) {
        Msg_ReceiveUserID = msg_ReceiveUserID;
    }


    public Long getMsg_SenderUserID() {
        return Msg_SenderUserID;
    }


    public void setMsg_SenderUserID(Long msg_SenderUserID) {
        Msg_SenderUserID = msg_SenderUserID;
    }


    public Integer getTableVersion() {
        return TableVersion;
    }


    public void setTableVersion(Integer tableVersion) {
        TableVersion = tableVersion;
    }

    /**
     * These related users are public and unannotated, so they are not columns. Being
     * non-transient, they are serialized along with the message, and serialization succeeds only
     * if T_User is itself Serializable whenever these fields are set.
     */
    public T_User CreateUser;
    public T_User UpdateUser;
    public T_User Owner;
    public T_User Msg_ReceiveUser;
    public T_User Msg_SenderUser;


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


    public T_User getMsg_ReceiveUser() {
        return Msg_ReceiveUser;
    }


    public void setMsg_ReceiveUser(T_User msg_ReceiveUser) {
        Msg_ReceiveUser = msg_ReceiveUser;
    }


    public T_User getMsg_SenderUser() {
        return Msg_SenderUser;
    }


    public void setMsg_SenderUser(T_User msg_SenderUser) {
        Msg_SenderUser = msg_SenderUser;
    }


    /**
     * Returns an empty string while MobMsg_Name is unset.
     */
    @Override
    public String toString() {
        // A null name becomes "", so string conversion of the message shows blank text rather than
        // the word null.
        return this.MobMsg_Name == null ? "" : this.MobMsg_Name;
    }
}
