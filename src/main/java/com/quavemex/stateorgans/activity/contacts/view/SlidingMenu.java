/*
 * Empty RelativeLayout subclass with only the code constructor, so it cannot be inflated from XML.
 */
package com.quavemex.stateorgans.activity.contacts.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 侧滑菜单：通讯录界面只声明了该类型的字段，未创建实例
 */
public class SlidingMenu extends RelativeLayout {

	public SlidingMenu(Context context) {
		super(context);
	}
}
