/*
 * Serializable record of one collection of works. It carries IDs that tie it to a theme activity,
 * a user and a department, along with descriptive text, a thumbnail, counters, a recommend flag, a
 * status, and create and modify audit fields. CollectionsID, ThemeActivitiesID and CollectionsType
 * have the same names and types as in T_WRK_Works, and SubmitVoteDataEntity pairs one collection
 * with a list of works.
 */
package com.quavemex.stateorgans.table;

import java.io.Serializable;

/**
 * 作品集合实体
 * 
 * 
 */
public class T_WRK_Collections implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Every field uses a wrapper type, so counts, flags and IDs are null until set, and unboxing
	 * an unset one throws NullPointerException.
	 */
	private Integer CollectionsID;
	private Integer ThemeActivitiesID;
	private String CollectionsType;
	private String CollectionsName;
	/**
	 * UsersID and DeptID are Long while CollectionsID and ThemeActivitiesID are Integer, so the
	 * key widths differ by kind.
	 */
	private Long UsersID;
	private String Author;
	private Long DeptID;
	private String DeptName;
	private String Introduction;
	private String Thumbnails;
	/**
	 * BrowseCount and VoteCount are Integer and cannot exceed 2147483647. Nothing here increments
	 * them; they only change through their setters.
	 */
	private Integer BrowseCount;
	private Integer VoteCount;
	/**
	 * getIsRecommend returns a Boolean that may be null, so using it directly in a condition must
	 * be guarded against null.
	 */
	private Boolean IsRecommend;
	private String CollectionsStatus;
	/**
	 * Create and modify dates are strings, so their format and any comparison between them depend
	 * on the code that produces and reads them.
	 */
	private String CreateDate;
	private String CreateBy;
	private Long CreateAccId;
	private String ModifyDate;
	private String ModifyBy;
	private Long ModifyAccId;

	public Integer getCollectionsID() {
		return CollectionsID;
	}

	public void setCollectionsID(Integer collectionsID) {
		CollectionsID = collectionsID;
	}

	public Integer getThemeActivitiesID() {
		return ThemeActivitiesID;
	}

	public void setThemeActivitiesID(Integer themeActivitiesID) {
		ThemeActivitiesID = themeActivitiesID;
	}

	public String getCollectionsType() {
		return CollectionsType;
	}

	public void setCollectionsType(String collectionsType) {
		CollectionsType = collectionsType;
	}

	public String getCollectionsName() {
		return CollectionsName;
	}

	public void setCollectionsName(String collectionsName) {
		CollectionsName = collectionsName;
	}

	public Long getUsersID() {
		return UsersID;
	}

	public void setUsersID(Long usersID) {
		UsersID = usersID;
	}

	public String getAuthor() {
		return Author;
	}

	public void setAuthor(String author) {
		Author = author;
	}

	public Long getDeptID() {
		return DeptID;
	}

	public void setDeptID(Long deptID) {
		DeptID = deptID;
	}

	public String getDeptName() {
		return DeptName;
	}

	public void setDeptName(String deptName) {
		DeptName = deptName;
	}

	public String getIntroduction() {
		return Introduction;
	}

	public void setIntroduction(String introduction) {
		Introduction = introduction;
	}

	public String getThumbnails() {
		return Thumbnails;
	}

	public void setThumbnails(String thumbnails) {
		Thumbnails = thumbnails;
	}

	public Integer getBrowseCount() {
		return BrowseCount;
	}

	public void setBrowseCount(Integer browseCount) {
		BrowseCount = browseCount;
	}

	public Integer getVoteCount() {
		return VoteCount;
	}

	public void setVoteCount(Integer voteCount) {
		VoteCount = voteCount;
	}

	public Boolean getIsRecommend() {
		return IsRecommend;
	}

	public void setIsRecommend(Boolean isRecommend) {
		IsRecommend = isRecommend;
	}

	public String getCollectionsStatus() {
		return CollectionsStatus;
	}

	public void setCollectionsStatus(String collectionsStatus) {
		CollectionsStatus = collectionsStatus;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getCreateBy() {
		return CreateBy;
	}

	public void setCreateBy(String createBy) {
		CreateBy = createBy;
	}

	public Long getCreateAccId() {
		return CreateAccId;
	}

	public void setCreateAccId(Long createAccId) {
		CreateAccId = createAccId;
	}

	public String getModifyDate() {
		return ModifyDate;
	}

	public void setModifyDate(String modifyDate) {
		ModifyDate = modifyDate;
	}

	public String getModifyBy() {
		return ModifyBy;
	}

	public void setModifyBy(String modifyBy) {
		ModifyBy = modifyBy;
	}

	public Long getModifyAccId() {
		return ModifyAccId;
	}

	public void setModifyAccId(Long modifyAccId) {
		ModifyAccId = modifyAccId;
	}

}
