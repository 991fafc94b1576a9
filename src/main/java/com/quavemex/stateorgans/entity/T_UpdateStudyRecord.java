/*
 * Carries a study-progress update for a user: the user id, pause and completion times, paused
 * video position, credit with remarks, a completion flag, a source and a video courseware id. All
 * values are strings and are stored exactly as given, with no parsing or checks.
 */
package com.quavemex.stateorgans.entity;

import java.io.Serializable;

public class T_UpdateStudyRecord implements Serializable {
	/**
	 * Public like the six fields below, so it can be read or written directly as well as through
	 * its accessors.
	 */
	public String UsersID;

	public String getUsersID() {
		return UsersID;
	}

	public void setUsersID(String usersID) {
		UsersID = usersID;
	}

	public String PauseLearningDatetime;// 学习暂停时间
	public String CompleteLearningDatetime;// 学习结束时间
	public String PauseVideoPlayTime;// 暂停时间
	public String Credit;// 积分
	public String CreditRemarks;// 积分备注
	public String IsComplate;// 是否结束

	/**
	 * Source and VideoCoursewareID have package access, so outside this package they are reachable
	 * only through their accessors.
	 */
	String Source;

	String VideoCoursewareID;

	public String getSource() {
		return Source;
	}

	public void setSource(String source) {
		Source = source;
	}

	public String getVideoCoursewareID() {
		return VideoCoursewareID;
	}

	public void setVideoCoursewareID(String videoCoursewareID) {
		VideoCoursewareID = videoCoursewareID;
	}

	public String getPauseLearningDatetime() {
		return PauseLearningDatetime;
	}

	public void setPauseLearningDatetime(String pauseLearningDatetime) {
		PauseLearningDatetime = pauseLearningDatetime;
	}

	public String getCompleteLearningDatetime() {
		return CompleteLearningDatetime;
	}

	public void setCompleteLearningDatetime(String completeLearningDatetime) {
		CompleteLearningDatetime = completeLearningDatetime;
	}

	public String getCredit() {
		return Credit;
	}

	public void setCredit(String credit) {
		Credit = credit;
	}

	public String getCreditRemarks() {
		return CreditRemarks;
	}

	public void setCreditRemarks(String creditRemarks) {
		CreditRemarks = creditRemarks;
	}

	public String getIsComplate() {
		return IsComplate;
	}

	public void setIsComplate(String isComplate) {
		IsComplate = isComplate;
	}

	public String getPauseVideoPlayTime() {
		return PauseVideoPlayTime;
	}

	public void setPauseVideoPlayTime(String pauseVideoPlayTime) {
		PauseVideoPlayTime = pauseVideoPlayTime;
	}

}
