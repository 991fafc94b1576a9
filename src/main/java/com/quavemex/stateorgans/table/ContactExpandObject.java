/*
 * Holds a map from Integer keys to lists of T_PTM_Contact, plus a list of T_Department. Both
 * fields start as empty containers.
 */
package com.quavemex.stateorgans.table;

import com.quavemex.stateorgans.entity.T_Department;
import com.quavemex.stateorgans.entity.T_PTM_Contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactExpandObject
{
	public HashMap<Integer, List<T_PTM_Contact>> getmGroupsToChild_tmp()
	{
		// Recreates an empty map if a setter stored null, so this getter never returns null.
		if (mGroupsToChild_tmp == null)
		{
			mGroupsToChild_tmp = new HashMap<Integer, List<T_PTM_Contact>>();

		}
		return mGroupsToChild_tmp;
	}

	public void setmGroupsToChild_tmp(
			HashMap<Integer, List<T_PTM_Contact>> mGroupsToChild_tmp)
	{
		// Stores the given map itself without copying it, so the caller and this object share
		// later changes.
		this.mGroupsToChild_tmp = mGroupsToChild_tmp;
	}

	public List<T_Department> getmGroups_tmp()
	{
		// Same lazy fallback as the map getter: a null list is replaced by a new empty ArrayList.
		if (mGroups_tmp == null)
		{
			mGroups_tmp = new ArrayList<T_Department>();
		}
		return mGroups_tmp;
	}

	public void setmGroups_tmp(List<T_Department> mGroups_tmp)
	{
		this.mGroups_tmp = mGroups_tmp;
	}

	/**
	 * These fields are package-private, so code in the same package can read them directly and
	 * bypass the null fallback.
	 */
	HashMap<Integer, List<T_PTM_Contact>> mGroupsToChild_tmp = new HashMap<Integer, List<T_PTM_Contact>>();
	List<T_Department> mGroups_tmp = new ArrayList<T_Department>();

}
