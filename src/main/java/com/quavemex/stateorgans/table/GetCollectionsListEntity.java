/*
 * Read-only collection item. The counts and dates are strings, and WorksURL is a list whose
 * element type shares the field's name.
 */
package com.quavemex.stateorgans.table;

import java.util.List;

/**
 * 作品集列表中的一项（/Activity/GetCollectionsList）
 */
public class GetCollectionsListEntity {
	private int CollectionsID;
	/** 作者 */
	private String Author;
	/** 作品集简介 */
	private String Introduction;
	/** 作者头像地址 */
	private String User_Head;
	/** 作品集的点赞总数 */
	private String Count;
	/** 发布日期 */
	private String Date;
	/** 作品集中前几张作品的地址 */
	private List<WorksURL> WorksURL;

	public int getCollectionsID() {
		return CollectionsID;
	}

	public String getAuthor() {
		return Author;
	}

	public String getIntroduction() {
		return Introduction;
	}

	public String getUser_Head() {
		return User_Head;
	}

	public String getCount() {
		return Count;
	}

	public String getDate() {
		return Date;
	}

	public List<WorksURL> getWorksURL() {
		return WorksURL;
	}
}
