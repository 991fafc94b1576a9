/*
 * Base for contact-screen fragments: it reads the tab index from its arguments, which must be set,
 * and gives subclasses an empty click handler.
 */
package com.quavemex.stateorgans.activity.contacts.view;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 通讯录界面的Fragment基类：由FragmentFactory按序号创建，序号放在参数"index"中
 */
public abstract class FragmentTemplate extends Fragment implements View.OnClickListener {

	public int getShownIndex() {
		return getArguments().getInt("index", 0);
	}

	@Override
	public void onClick(View v) {
	}
}
