/*
 * Serializable contact entry marked with the AnnotationTables marker from com.quavemex.util, with
 * _id flagged isPrimary = true in its AnnotationColumns. Every instance field except sortKey
 * carries AnnotationColumns. Accessors come in two naming styles, with and without an underscore
 * after get or set, so code that maps fields by accessor name has to match both. Values are stored
 * as given, with no validation or conversion between fields.
 */
package com.quavemex.stateorgans.entity;

import com.quavemex.util.AnnotationColumns;
import com.quavemex.util.AnnotationTables;

import java.io.Serializable;

@AnnotationTables
public class T_PTM_Contact implements Serializable {

    private static final long serialVersionUID = 1L;
    @AnnotationColumns(isPrimary = true)
    private Long _id;
    @AnnotationColumns
    private Long id;
    @AnnotationColumns
    private String UserName;
    /**
     * UserId is a primitive long, so it reads 0 until set and cannot hold null, unlike the Long
     * _id and id.
     */
    @AnnotationColumns
    private long UserId;
    @AnnotationColumns
    private String Sex;
    /**
     * DepartmentID, like AttachmentId, is an Integer and can be null. Unboxing it without a check
     * throws NullPointerException.
     */
    @AnnotationColumns
    private Integer DepartmentID;
    @AnnotationColumns
    private String DepartmentName;
    @AnnotationColumns
    private String Job;
    @AnnotationColumns
    private String TelePhone;
    @AnnotationColumns
    private String DefaultPhone;
    @AnnotationColumns
    private String DefaultFax;
    @AnnotationColumns
    private String DefaultMail;
    @AnnotationColumns
    private String DefaultQQ;
    @AnnotationColumns
    private String PhotoUrl;
    @AnnotationColumns
    private Integer AttachmentId;
    @AnnotationColumns
    private String Spell;
    /**
     * State, OrderSort and SortNumber are separate Integer fields with no relation enforced
     * between them, and nothing in this class sorts by any of them.
     */
    @AnnotationColumns
    private Integer State;
    @AnnotationColumns
    private Integer OrderSort;
    @AnnotationColumns
    private String PartyDuties;
    @AnnotationColumns
    private String PartyDutiesName;
    @AnnotationColumns
    private String WorkUnit;
    @AnnotationColumns
    private String Temop;
    @AnnotationColumns
    private Integer SortNumber;
    /**
     * sortKey is the only instance field without AnnotationColumns and the only one whose name
     * starts in lowercase. Its accessors are the plain getSortKey/setSortKey.
     */
    private String sortKey;



    /**
     * Temop and SortNumber, along with the party and work-unit fields below, use plain get/set
     * names that match the field names.
     */
    public String getTemop() {
        return Temop;
    }

    public void setTemop(String temop) {
        Temop = temop;
    }

    public Integer getSortNumber() {
        return SortNumber;
    }

    public void setSortNumber(Integer sortNumber) {
        SortNumber = sortNumber;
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

    public String getWorkUnit() {
        return WorkUnit;
    }

    public void setWorkUnit(String workUnit) {
        WorkUnit = workUnit;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public Long getid() {
        return id;
    }

    public void setid(Long id) {
        this.id = id;
    }

    /**
     * From here, accessors put an underscore after get or set, so bean-style introspection derives
     * property names that begin with an underscore (for example _UserName) rather than matching
     * the field names.
     */
    public String get_UserName() {
        return UserName;
    }

    public void set_UserName(String User_Name) {
        this.UserName = User_Name;
    }

    public long get_UserId() {
        return UserId;
    }

    public void set_UserId(long User_Id) {
        this.UserId = User_Id;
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

    public void set_DepartmentID(Integer Department_ID) {
        this.DepartmentID = Department_ID;
    }

    public String get_DepartmentName() {
        return DepartmentName;
    }

    public void set_DepartmentName(String Department_Name) {
        this.DepartmentName = Department_Name;
    }

    public String get_Job() {
        return Job;
    }

    public void set_Job(String Job) {
        this.Job = Job;
    }

    public String get_TelePhone() {
        return TelePhone;
    }

    public void set_TelePhone(String TelePhone) {
        this.TelePhone = TelePhone;
    }

    public String get_DefaultPhone() {
        return DefaultPhone;
    }

    public void set_DefaultPhone(String Default_Phone) {
        this.DefaultPhone = Default_Phone;
    }

    public String get_DefaultFax() {
        return DefaultFax;
    }

    public void set_DefaultFax(String Default_Fax) {
        this.DefaultFax = Default_Fax;
    }

    public String get_DefaultMail() {
        return DefaultMail;
    }

    public void set_DefaultMail(String Default_Mail) {
        this.DefaultMail = Default_Mail;
    }

    public String get_DefaultQQ() {
        return DefaultQQ;
    }

    public void set_DefaultQQ(String Default_QQ) {
        this.DefaultQQ = Default_QQ;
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

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
    /**
     * getState, getOrderSort and getSpell return to the style without an underscore, like the
     * accessors at the top of the class.
     */
    public Integer getState() {
        return State;
    }

    public void setState(Integer State) {
        this.State = State;
    }
    public String getSpell() {
        return Spell;
    }

    public void setState(String Spell) {
        this.Spell = Spell;
    }
    public Integer getOrderSort() {
        return OrderSort;
    }

    public void setOrderSort(Integer OrderSort) {
        this.OrderSort = OrderSort;
    }

}
