/*
 * Holds the fields of one notice item as strings, plus an optional list of comments. Values are
 * filled either through one of two constructors or field by field through setters. The short
 * constructor sets only id, preview image and title, and the long one sets every string field.
 * Neither sets the comment list, which stays null until setCommentInfo is called.
 */
package com.quavemex.stateorgans.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @category 资讯顶实体
 *
 */
public class T_NoticeBase implements Serializable {

	private static final long serialVersionUID = 1L;
	private String InfoID; // id

	private String PreviewImgUrl; // 页面头图

	private String Title; // 标题

	private String CreateDate; // 发送日期

	private String SubTitle; // 页面副标题

	private String Source; // 页面副标题：来源

	private String CoreInfo; // 文本摘要

	private String Content; // 内容

	/**
	 * The click count is text, so incrementing it needs a parse and a format back: "9" plus one
	 * must become "10", not "91".
	 */
	private String Clicked; // 日志点击次数
	/**
	 * Keeps the caller's list itself, not a copy. For Java serialization of a notice to succeed,
	 * the list implementation passed in must be serializable; its T_NoticeCommentInfo elements
	 * already are.
	 */
	private List<T_NoticeCommentInfo> CommentInfo;// 评论内容

	public List<T_NoticeCommentInfo> getCommentInfo() {
		return CommentInfo;
	}

	public void setCommentInfo(List<T_NoticeCommentInfo> commentInfo) {
		CommentInfo = commentInfo;
	}

	public T_NoticeBase() {
		super();
	}

	public T_NoticeBase(String InfoID, String PreviewImgUrl, String Title) {
		super();
		// Parameters share the field names, so the this. prefix is what makes these assignments
		// reach the fields. Without it, each line would assign the parameter to itself and leave
		// the field null.
		this.InfoID = InfoID;
		this.PreviewImgUrl = PreviewImgUrl;
		this.Title = Title;
	}

	public T_NoticeBase(String InfoID, String PreviewImgUrl, String Title, String CreateDate, String SubTitle, String Source, String CoreInfo,
			String Content, String Clicked) {
		super();
		this.InfoID = InfoID;
		this.PreviewImgUrl = PreviewImgUrl;
		this.Title = Title;
		this.CreateDate = CreateDate;
		this.SubTitle = SubTitle;
		this.Source = Source;
		this.CoreInfo = CoreInfo;
		this.Content = Content;
		this.Clicked = Clicked;
	}

	public String getInfoID() {
		return InfoID;
	}

	public void setInfoID(String infoID) {
		InfoID = infoID;
	}

	public String getPreviewImgUrl() {
		return PreviewImgUrl;
	}

	public void setPreviewImgUrl(String previewImgUrl) {
		PreviewImgUrl = previewImgUrl;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getSubTitle() {
		return SubTitle;
	}

	public void setSubTitle(String subTitle) {
		SubTitle = subTitle;
	}
	
	public String getSource () {
		return Source;
	}
	
	public void setSource (String source) {
		Source = source;
	}

	public String getCoreInfo() {
		return CoreInfo;
	}

	public void setCoreInfo(String coreInfo) {
		CoreInfo = coreInfo;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getClicked() {
		return Clicked;
	}

	public void setClicked(String clicked) {
		Clicked = clicked;
	}

}
