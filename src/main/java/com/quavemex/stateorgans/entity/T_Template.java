/*
 * Holds one template record: _id is tagged as the primary column, Template_Id and _mobileState as
 * further columns, and content is an untagged field. Accessors simply read and write these fields.
 */
package com.quavemex.stateorgans.entity;

import com.quavemex.util.AnnotationColumns;
import com.quavemex.util.AnnotationTables;

import java.io.Serializable;

@AnnotationTables
public class T_Template implements Serializable {
	private static final long serialVersionUID = 1L;

	@AnnotationColumns(isPrimary = true)
	private Long _id;
	
	@AnnotationColumns
	private Long Template_Id;

	@AnnotationColumns
	private Integer _mobileState;
	
	private String content;

	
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

	public Long getTemplate_Id() {
		return Template_Id;
	}

	public void setTemplate_Id(Long template_Id) {
		Template_Id = template_Id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
