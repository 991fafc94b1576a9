/*
 * Extends the base notice record with an ordered list of sub-cards, which AppendCard grows one at
 * a time and getSubCards exposes.
 */
package com.quavemex.stateorgans.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @category 资讯实体
 *
 */
public class T_Notice extends T_NoticeBase implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Created empty and never replaced, so getSubCards never returns null. Insertion order is
	 * kept, duplicates and nulls are accepted, and a T_Notice can itself be nested as a sub-card.
	 */
	private List<T_NoticeBase> mSubCards = new ArrayList<T_NoticeBase>();

	public T_Notice() {
		super();
	}

	public T_Notice(String infoID, String previewImgUrl, String Title, String CreateDate, String SubTitle,
			String Source, String CoreInfo, String Content, String Clicked) {
		super(infoID, previewImgUrl, Title, CreateDate, SubTitle, Source, CoreInfo, Content, Clicked);
	}
	
	public T_Notice(String infoID, String previewImgUrl, String Title) {
		super(infoID, previewImgUrl, Title);
	}
	
	public void AppendCard(T_NoticeBase mCard) {
		mSubCards.add(mCard);
	}
	
	/**
	 * Returns the live list, so any change a caller makes to it changes this notice.
	 */
	public List<T_NoticeBase> getSubCards() {
		return mSubCards;
	}
	
}
