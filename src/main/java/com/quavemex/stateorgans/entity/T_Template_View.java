/*
 * Describes one view of a template, keyed by _id and linked to a template through TemplateId, with
 * its own Template_View_Id, viewId and _mobileState tagged as columns. The subView array nests
 * further T_Template_View objects, so views can form a tree of any depth. content, subView and
 * Template_View_Type have no @AnnotationColumns tag. Accessors only store and return fields.
 */
package com.quavemex.stateorgans.entity;

import com.quavemex.util.AnnotationColumns;
import com.quavemex.util.AnnotationTables;

import java.io.Serializable;

@AnnotationTables
public class T_Template_View implements Serializable{
	private static final long serialVersionUID = 1L;

	@AnnotationColumns(isPrimary = true)
	private Long _id;
	
	@AnnotationColumns
	private Long TemplateId;
	
	@AnnotationColumns
	private Long Template_View_Id;
	
	@AnnotationColumns
	private Integer _mobileState;
	private String content;
	@AnnotationColumns
	private String viewId;
	/**
	 * The setter keeps the array it is given, so changes to the caller's array show through
	 * getSubView; the field stays null until set.
	 */
	private T_Template_View[] subView;
	private Integer Template_View_Type;
	
	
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
	public Long getTemplateId() {
		return TemplateId;
	}
	public void setTemplateId(Long templateId) {
		TemplateId = templateId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public T_Template_View[] getSubView() {
		return subView;
	}
	public void setSubView(T_Template_View[] subView) {
		this.subView = subView;
	}
	public String getViewId() {
		return viewId;
	}
	public void setViewId(String viewId) {
		this.viewId = viewId;
	}
	public Integer getTemplate_View_Type() {
		return Template_View_Type;
	}
	public void setTemplate_View_Type(Integer template_View_Type) {
		Template_View_Type = template_View_Type;
	}
	public Long getTemplate_View_Id() {
		return Template_View_Id;
	}
	public void setTemplate_View_Id(Long template_View_Id) {
		Template_View_Id = template_View_Id;
	}


}
