/*
 * Maps an integer fragment type to a new fragment through a singleton that is created on first
 * use.
 */
package com.quavemex.stateorgans.activity.contacts.view;

import com.quavemex.stateorgans.activity.contacts.FragmentContact;
import com.quavemex.stateorgans.activity.contacts.FragmentMail;

public class FragmentFactory {
	private static FragmentFactory instance;
	public static final int CONTACT_FRAGMENT = 0;
	public static final int MAIL_FRAGMENT = 1;

	private FragmentFactory() {
	}

	public static FragmentFactory getInstance() {
		if (instance == null) {
			instance = new FragmentFactory();
		}
		return instance;
	}

	public FragmentTemplate getFactory(int type) {
		FragmentTemplate fragmentItem = null;
		// CONTACT_FRAGMENT gives FragmentContact and MAIL_FRAGMENT gives FragmentMail, each
		// created with the type itself. Any other value returns null.
		switch (type) {
		case CONTACT_FRAGMENT:
			fragmentItem = FragmentContact.newInstance(type);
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
