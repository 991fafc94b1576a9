/*
 * Declares what an activity hosting a SlidingMenu must offer: access to the menu, three ways to
 * set the view behind the content, a sliding action bar switch, and showing or toggling content
 * and menus.
 */
package com.quavemex.stateorgans.activity.contacts.view;

import android.view.View;
import android.view.ViewGroup;

public abstract interface SlidingActivityBase
{
  public abstract SlidingMenu getSlidingMenu();

  public abstract void setBehindContentView(int layoutResId);

  public abstract void setBehindContentView(View view);

  public abstract void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

  public abstract void setSlidingActionBarEnabled(boolean enabled);

  public abstract void showContent();

  public abstract void showMenu();

  public abstract void showSecondaryMenu();

  public abstract void toggle();
}
