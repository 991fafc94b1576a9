/*
 * Serializable bundle, marked with AnnotationTables, that carries five lists for choosing people:
 * groups and their members, departments and their members, and all users. The member types point
 * at groups, departments and users by string ids (GroupNo, DepNo, UserID), so any joining is left
 * to the caller. This class only stores and returns each list as given, and a list is null until
 * set.
 */
package com.quavemex.stateorgans.entity;

import com.quavemex.util.AnnotationTables;

import java.io.Serializable;
import java.util.List;

@AnnotationTables
public class ChoosePer_ALLDATA implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<ChoosePer_GroupMember> ListGroupMembers;
	private List<ChoosePer_Group> ListGroups;
	private List<ChoosePer_DeptMember> ListDepMembers;
	private List<ChoosePer_Dept> ListDepartment;
	/**
	 * Each entry is a ChoosePer_Persion pairing a UserID with a name, and the two member lists
	 * carry the same UserID strings.
	 */
	private List<ChoosePer_Persion> ListUsers_ALL;

	public List<ChoosePer_Dept> getListDepartment() {
		return ListDepartment;
	}

	public void setListDepartment(List<ChoosePer_Dept> listDepartment) {
		ListDepartment = listDepartment;
	}

	public List<ChoosePer_DeptMember> getListDepMembers() {
		return ListDepMembers;
	}

	public void setListDepMembers(List<ChoosePer_DeptMember> listDepMembers) {
		ListDepMembers = listDepMembers;
	}

	public List<ChoosePer_Group> getListGroups() {
		return ListGroups;
	}

	public void setListGroups(List<ChoosePer_Group> listGroups) {
		ListGroups = listGroups;
	}

	public List<ChoosePer_GroupMember> getListGroupMembers() {
		return ListGroupMembers;
	}

	public void setListGroupMembers(List<ChoosePer_GroupMember> listGroupMembers) {
		ListGroupMembers = listGroupMembers;
	}

	public List<ChoosePer_Persion> getListUsers_ALL() {
		return ListUsers_ALL;
	}

	public void setListUsers_ALL(List<ChoosePer_Persion> listUsers_ALL) {
		ListUsers_ALL = listUsers_ALL;
	}

}
