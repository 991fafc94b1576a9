/*
 * Holds one attachment record as a serializable bean whose accessors only read or assign fields.
 * @AnnotationTables marks the class and @AnnotationColumns marks the column fields, with isPrimary
 * set on _id alone. Alongside those columns sit unannotated extension fields (isNative, FinFlag,
 * TmpFlag, EfmID, FileMime, Flag, CreateUserId, ID, SysGuid, AttType), most of them public, so
 * callers can use them directly as well as through the paired accessors. No method checks or
 * converts a value, so later reads return whatever a caller stored.
 */
package com.quavemex.stateorgans.entity;

import com.quavemex.util.AnnotationColumns;
import com.quavemex.util.AnnotationTables;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements Serializable, so every non-static, non-transient field, annotated or not, goes into
 * the serialized form.
 */
@AnnotationTables
public class T_Attachment implements Serializable{
	//自定义扩展字段
	private Boolean isNative;//是否本地选取
	//添加扩展字段
	public String FinFlag;
	/**
	 * TmpFlag and FinFlag above are public Strings with no initializer, so both are null until set
	 * and can be assigned without their setters.
	 */
	public String TmpFlag;//是否新增

	/**
	 * Fixed serialization version; changing it makes streams written under the old value fail to
	 * read back with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Static, so one map is shared by every instance; this class never puts entries into it, so it
	 * stays empty unless code elsewhere fills it, which the public non-final field allows.
	 */
	public static Map<String, String> oneKeytoName = new HashMap(); 

	/**
	 * isNative is a Boolean object and is null until set, so unboxing this result to boolean
	 * throws NullPointerException on a new instance.
	 */
	public Boolean getIsNative() {
		return isNative;
	}

	public void setIsNative(Boolean isNative) {
		this.isNative = isNative;
	}

	public String getEfmID() {
		return EfmID;
	}

	public void setEfmID(String efmID) {
		EfmID = efmID;
	}

	public String getFileMime() {
		return FileMime;
	}

	public void setFileMime(String fileMime) {
		FileMime = fileMime;
	}

	public String getFinFlag() {
		return FinFlag;
	}

	public void setFinFlag(String finFlag) {
		FinFlag = finFlag;
	}

	public String getTmpFlag() {
		return TmpFlag;
	}

	public void setTmpFlag(String tmpFlag) {
		TmpFlag = tmpFlag;
	}
	/**
	 * _mobileState is the annotated column declared near the end of the class; it has no
	 * initializer, so this returns null on a new instance.
	 */
	public Integer get_mobileState() {
		return _mobileState;
	}

	public void set_mobileState(Integer _mobileState) {
		this._mobileState = _mobileState;
	}

	/**
	 * 数据库主键
	 */
	@AnnotationColumns(isPrimary = true)
	private Long _id;
	/**
	 * _id is a Long object and the only field with isPrimary = true; it stays null until assigned.
	 */
	public Long get_id() {
		return _id;
	}

	public void set_id(Long _id) {
		this._id = _id;
	}
	/**
	 * efmID
	 */
	public String EfmID;
	/**
	 * 字符串内容类型
	 */
	public String FileMime;
	
	public String Flag;//记录状态
	public String getFlag() {
		return Flag;
	}

	public void setFlag(String flag) {
		this.Flag = flag;
	}

	/**
	 * 主键
	 */
	@AnnotationColumns
	private String Attachment_ID;

	/**
	 * 文件大小
	 */
	@AnnotationColumns
	private String FileSize;

	/**
	 * 文件全名
	 */
	@AnnotationColumns
	private String FileName;

	/**
	 * 扩展名
	 */
	@AnnotationColumns
	private String FileExtension;

	/**
	 * 服务端路径
	 */
	@AnnotationColumns
	private String FilePath;

	/**
	 * 附件显示名称
	 */
	@AnnotationColumns
	private String DisplayName;

	/**
	 * 附件类型
	 */
	@AnnotationColumns
	private String ContentType;

	/**
	 * 文件二进制内容
	 */
	@AnnotationColumns
	private String FileData;

	/**
	 * 所属实体类型
	 */
	@AnnotationColumns
	private String OwnerEntityType;

	/**
	 * 所属实体ID
	 */
	@AnnotationColumns
	private Integer OwnerObjectId;

	/**
	 * 创建时间
	 */
	@AnnotationColumns
	private String CreateTime;

	/**
	 * 刷新标识
	 */
	@AnnotationColumns
	private Integer CurrentPosition = 0;

	/**
	 * 手机端本地路径
	 */
	@AnnotationColumns
	private String MobileFilePath;

	/**
	 * 附件描述
	 */
	@AnnotationColumns
	private String FileDesc;

	/**
	 * Starts at 0, as does CurrentPosition, so getState and getCurrentPosition return 0 rather
	 * than null on a new instance; the other Integer columns start null.
	 */
	@AnnotationColumns
	private Integer State = 0;

	/**
	 * 版本标识字段
	 */
	@AnnotationColumns
	private Integer TableVersion;

	@AnnotationColumns
	private String AttachmentOperator;

	@AnnotationColumns
	private Integer _mobileState;

	/**
	 * Attachment_ID is a String here but an Integer in T_AttachmentList, so matching the two needs
	 * a conversion such as Integer.valueOf, which throws NumberFormatException for a non-numeric
	 * key like "a1".
	 */
	public String getAttachment_ID() {
		return Attachment_ID;
	}

	public void setAttachment_ID(String attachment_ID) {
		Attachment_ID = attachment_ID;
	}

	public String getFileSize() {
		return FileSize;
	}

	public void setFileSize(String fileSize) {
		FileSize = fileSize;
	}

	public String getFileName() {
		return FileName;
	}

	public void setFileName(String fileName) {
		FileName = fileName;
	}

	public String getFileExtension() {
		return FileExtension;
	}

	public void setFileExtension(String fileExtension) {
		FileExtension = fileExtension;
	}

	public String getFilePath() {
		return FilePath;
	}

	public void setFilePath(String filePath) {
		FilePath = filePath;
	}

	public String getDisplayName() {
		return DisplayName;
	}

	public void setDisplayName(String displayName) {
		DisplayName = displayName;
	}

	public String getContentType() {
		return ContentType;
	}

	public void setContentType(String contentType) {
		ContentType = contentType;
	}

	public String getFileData() {
		return FileData;
	}

	public void setFileData(String fileData) {
		FileData = fileData;
	}

	public String getOwnerEntityType() {
		return OwnerEntityType;
	}

	public void setOwnerEntityType(String ownerEntityType) {
		OwnerEntityType = ownerEntityType;
	}

	public Integer getOwnerObjectId() {
		return OwnerObjectId;
	}

	public void setOwnerObjectId(Integer ownerObjectId) {
		OwnerObjectId = ownerObjectId;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public Integer getCurrentPosition() {
		return CurrentPosition;
	}

	public void setCurrentPosition(Integer currentPosition) {
		CurrentPosition = currentPosition;
	}

	public String getMobileFilePath() {
		return MobileFilePath;
	}

	public void setMobileFilePath(String mobileFilePath) {
		MobileFilePath = mobileFilePath;
	}

	public String getFileDesc() {
		return FileDesc;
	}

	public void setFileDesc(String fileDesc) {
		FileDesc = fileDesc;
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

	public String getAttachmentOperator() {
		return AttachmentOperator;
	}

	public void setAttachmentOperator(String attachmentOperator) {
		AttachmentOperator = attachmentOperator;
	}

	@Override
	public String toString() {
		// Returns an empty string while FileName is null.
		return FileName == null ? "" : FileName;
	}
	
	/**
	 * Private and unannotated, so unlike the public ID, SysGuid and AttType below, it can be
	 * reached only through getCreateUserId and setCreateUserId.
	 */
	private String CreateUserId;
	public String ID;
	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getCreateUserId() {
		return CreateUserId;
	}

	public void setCreateUserId(String createUserId) {
		CreateUserId = createUserId;
	}

	public String SysGuid;
	public String getSysGuid() {
		return SysGuid;
	}

	public void setSysGuid(String sysGuid) {
		SysGuid = sysGuid;
	}
	
	public String AttType;
	
	public String getAttType() {
		return AttType;
	}

	public void setAttType(String attType) {
		AttType = attType;
	}

}
