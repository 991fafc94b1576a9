/*
 * Serializable record of one work. It links to its collection and theme activity through
 * CollectionsID and ThemeActivitiesID, using the same names and Integer types as
 * T_WRK_Collections. It also holds thumbnail and work URLs, a shooting time, a description, a
 * praise count, a status and create and modify audit fields.
 */
package com.quavemex.stateorgans.table;

import java.io.Serializable;

/**
 * 作品实体
 * 
 * 
 */
public class T_WRK_Works implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Wrapper types mean every ID, count and account field is null until set, and unboxing an
	 * unset one throws NullPointerException.
	 */
	private Integer WorksID;
	private Integer CollectionsID;
	private Integer ThemeActivitiesID;
	private String CollectionsType;
	/**
	 * Thumbnails and WorksUrl are plain strings, with no format or reachability check done here.
	 */
	private String Thumbnails;
	private String WorksUrl;
	/**
	 * ShootingDatetime is a string, so its format is whatever the producer wrote.
	 */
	private String ShootingDatetime;
	private String WorksDescription;
	/**
	 * PraiseCount is a nullable Integer here, while WorksDetail keeps the same count as a
	 * primitive int that defaults to 0.
	 */
	private Integer PraiseCount;
	private String WorksStatus;
	private String CreateDate;
	private String CreateBy;
	private String ModifyDate;
	private String ModifyBy;
	/**
	 * UsersID and the account IDs are Long, wider than the Integer work and collection IDs.
	 */
	private Long UsersID;
	private Long CreateAccId;
	private Long ModifyAccId;

	public Integer getWorksID() {
		return WorksID;
	}

	public void setWorksID(Integer worksID) {
		WorksID = worksID;
	}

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

	public String getThumbnails() {
		return Thumbnails;
	}

	public void setThumbnails(String thumbnails) {
		Thumbnails = thumbnails;
	}

	public String getWorksUrl() {
		return WorksUrl;
	}

	public void setWorksUrl(String worksUrl) {
		WorksUrl = worksUrl;
	}

	public String getShootingDatetime() {
		return ShootingDatetime;
	}

	public void setShootingDatetime(String shootingDatetime) {
		ShootingDatetime = shootingDatetime;
	}

	public String getWorksDescription() {
		return WorksDescription;
	}

	public void setWorksDescription(String worksDescription) {
		WorksDescription = worksDescription;
	}

	public Integer getPraiseCount() {
		return PraiseCount;
	}

	public void setPraiseCount(Integer praiseCount) {
		PraiseCount = praiseCount;
	}

	public String getWorksStatus() {
		return WorksStatus;
	}

	public void setWorksStatus(String worksStatus) {
		WorksStatus = worksStatus;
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

	public Long getUsersID() {
		return UsersID;
	}

	public void setUsersID(Long usersID) {
		UsersID = usersID;
	}

	public Long getCreateAccId() {
		return CreateAccId;
	}

	public void setCreateAccId(Long createAccId) {
		CreateAccId = createAccId;
	}

	public Long getModifyAccId() {
		return ModifyAccId;
	}

	public void setModifyAccId(Long modifyAccId) {
		ModifyAccId = modifyAccId;
	}

}
