/*
 * Works like FragmentFactory, except that CONTACT_FRAGMENT builds FragmentContactJGGW;
 * MAIL_FRAGMENT still builds FragmentMail.
 */
package com.quavemex.stateorgans.activity.contacts.view;

import com.quavemex.stateorgans.activity.contacts.FragmentContactJGGW;
import com.quavemex.stateorgans.activity.contacts.FragmentMail;

public class FragmentFactoryJGGW {
	private static FragmentFactoryJGGW instance;
	public static final int CONTACT_FRAGMENT = 0;
	public static final int MAIL_FRAGMENT = 1;

	private FragmentFactoryJGGW() {
	}

	public static FragmentFactoryJGGW getInstance() {
		if (instance == null) {
			instance = new FragmentFactoryJGGW();
		}
		return instance;
	}

	public FragmentTemplate getFactory(int type) {
		FragmentTemplate fragmentItem = null;
		// Each case passes type on to newInstance. An unmatched type leaves fragmentItem null, so
		// callers must check the result before using it.
		switch (type) {
		case CONTACT_FRAGMENT:
			fragmentItem = FragmentContactJGGW.newInstance(type);
			break;
		case MAIL_FRAGMENT:
			fragmentItem = FragmentMail.newInstance(type);
			break;

		default:
			break;
		}
		return fragmentItem;
	}
}
