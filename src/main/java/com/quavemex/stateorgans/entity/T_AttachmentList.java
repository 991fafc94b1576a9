/*
 * Holds one serializable link row: an Integer Attachment_ID together with EntityId, ObjectID, a
 * State flag, a Keyword copy and an OrderIndex. Every non-static field carries @AnnotationColumns,
 * with isPrimary set on _id alone, and every method except toString only reads or assigns a field.
 */
package com.quavemex.stateorgans.entity;

import com.quavemex.util.AnnotationColumns;
import com.quavemex.util.AnnotationTables;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@AnnotationTables
public class T_AttachmentList implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Static and never filled in this class, so it stays empty and is shared by every instance.
	 */
	public static Map<String, String> oneKeytoName = new HashMap(); 
	
	/**
	 * 数据库主键
	 */
	@AnnotationColumns(isPrimary = true)
	private Long _id;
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
	 * 手机客户端相关 移动端数据标识
	 */
	@AnnotationColumns
	private Integer _mobileState;

	/**
	 * 服务端相关
	 */
	@AnnotationColumns
	private Long AttachmentListId;

	/**
	 * No column here has an initializer, so EntityId, ObjectID, Attachment_ID, State and
	 * OrderIndex all read null on a new instance.
	 */
	@AnnotationColumns
	private Long EntityId;

	/**
	 * 实体类别
	 */
	@AnnotationColumns
	private Integer ObjectID;

	/**
	 * 与附件表关联字段
	 */
	@AnnotationColumns
	private Integer Attachment_ID;

	/**
	 * 0 未使用 1 已使用
	 */
	@AnnotationColumns
	private Integer State;

	/**
	 * 字段副本
	 */
	@AnnotationColumns
	private String Keyword;

	/**
	 * 拖动排序排序编号
	 */
	@AnnotationColumns
	private Integer OrderIndex;

	public Long getAttachmentListId() {
		return AttachmentListId;
	}

	public void setAttachmentListId(Long attachmentListId) {
		AttachmentListId = attachmentListId;
	}

	public Long getEntityId() {
		return EntityId;
	}

	public void setEntityId(Long entityId) {
		EntityId = entityId;
	}

	public Integer getObjectID() {
		return ObjectID;
	}

	public void setObjectID(Integer objectID) {
		ObjectID = objectID;
	}

	public Integer getAttachment_ID() {
		return Attachment_ID;
	}

	public void setAttachment_ID(Integer attachment_ID) {
		Attachment_ID = attachment_ID;
	}

	/**
	 * Unlike T_Attachment, whose State starts at 0, this returns null until setState is called, so
	 * unboxing it to int throws NullPointerException.
	 */
	public Integer getState() {
		return State;
	}

	public void setState(Integer state) {
		State = state;
	}

	public String getKeyword() {
		return Keyword;
	}

	public void setKeyword(String keyword) {
		Keyword = keyword;
	}

	public Integer getOrderIndex() {
		return OrderIndex;
	}

	public void setOrderIndex(Integer orderIndex) {
		OrderIndex = orderIndex;
	}

	@Override
	public String toString() {
		// Returns "null" when Attachment_ID is null, which is its default.
		return String.valueOf(Attachment_ID);
	}
}
