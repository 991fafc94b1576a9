/*
 * Mail tab with no content: newInstance stores the tab index in the arguments so that
 * getShownIndex can read it, and the view is just the fragment_mail layout with no listeners.
 */
package com.quavemex.stateorgans.activity.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.contacts.view.FragmentTemplate;

/**
 * 邮件页（FragmentFactory.MAIL_FRAGMENT），暂无内容
 */
public class FragmentMail extends FragmentTemplate {

	/**
	 * The index is put in arguments rather than a field, because arguments are restored when the
	 * fragment is re-created.
	 */
	public static FragmentTemplate newInstance(int index) {
		FragmentMail details = new FragmentMail();
		Bundle args = new Bundle();
		args.putInt("index", index);
		details.setArguments(args);
		return details;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_mail, container, false);
	}
}
