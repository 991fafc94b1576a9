/*
 * Serializable record, marked with AnnotationTables, for one group: its number, which
 * ChoosePer_GroupMember rows refer to through their own GroupNo, and its name.
 */
package com.quavemex.stateorgans.entity;

import com.quavemex.util.AnnotationTables;

import java.io.Serializable;

@AnnotationTables
public class ChoosePer_Group implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String GroupNo;
	private String GrpName;
	public String getGroupNo() {
		return GroupNo;
	}
	public void setGroupNo(String groupNo) {
		GroupNo = groupNo;
	}
	public String getGrpName() {
		return GrpName;
	}
	public void setGrpName(String grpName) {
		GrpName = grpName;
	}
	
	
	

}
