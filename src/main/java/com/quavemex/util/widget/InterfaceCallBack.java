/*
 * Declares a single no-argument callback method for implementers to run.
 */
package com.quavemex.util.widget;

public interface InterfaceCallBack {

	public void CallBack();
}
