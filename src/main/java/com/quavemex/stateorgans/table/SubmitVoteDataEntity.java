/*
 * Pairs one T_WRK_Collections with a list of T_WRK_Works, so the collection and its works travel
 * as a single serializable object.
 */
package com.quavemex.stateorgans.table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 关于提交作品编辑的实体
 * 
 * 
 */
public class SubmitVoteDataEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	T_WRK_Collections t_Collections;// 作品集合实体
	/**
	 * The list starts empty rather than null, but setT_WorksList can replace it with null or with
	 * any list, which is then held by reference.
	 */
	List<T_WRK_Works> t_WorksList = new ArrayList<T_WRK_Works>();

	public T_WRK_Collections getT_Collections() {
		return t_Collections;
	}

	public void setT_Collections(T_WRK_Collections t_Collections) {
		this.t_Collections = t_Collections;
	}

	public List<T_WRK_Works> getT_WorksList() {
		return t_WorksList;
	}

	public void setT_WorksList(List<T_WRK_Works> t_WorksList) {
		this.t_WorksList = t_WorksList;
	}

}
