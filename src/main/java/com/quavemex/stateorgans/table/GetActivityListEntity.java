/*
 * A Serializable holder for one activity's id, name, introduction and contents, with plain
 * accessors.
 */
package com.quavemex.stateorgans.table;

import java.io.Serializable;

public class GetActivityListEntity implements Serializable{
	/**
	 * Keeping this UID fixed lets stored instances deserialize as long as the fields stay
	 * compatible. Changing it makes older serialized data unreadable.
	 */
	private static final long serialVersionUID = 3721518892516061502L;
	/**
	 * An int that defaults to 0 when no id has been set.
	 */
	private int ThemeActivitiesID;
	private String ActivitiesName;
	private String CoreIntroduct;
	private String Contents;
	public int getThemeActivitiesID() {
		return ThemeActivitiesID;
	}
	public void setThemeActivitiesID(int themeActivitiesID) {
		ThemeActivitiesID = themeActivitiesID;
	}
	public String getActivitiesName() {
		return ActivitiesName;
	}
	public void setActivitiesName(String activitiesName) {
		ActivitiesName = activitiesName;
	}
	public String getCoreIntroduct() {
		return CoreIntroduct;
	}
	public void setCoreIntroduct(String coreIntroduct) {
		CoreIntroduct = coreIntroduct;
	}
	public String getContents() {
		return Contents;
	}
	public void setContents(String contents) {
		Contents = contents;
	}
	
}
