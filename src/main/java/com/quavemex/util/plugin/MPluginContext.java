/*
 * Mutable holder passed to plugin callbacks. map starts as an empty HashMap for extra values, and
 * the other fields start null.
 */
package com.quavemex.util.plugin;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class MPluginContext {
	public Activity act;
	public Intent intent;
	public String buttonName;
	public String pageName;
	public String modelName;
	public Object modelObject;
	public Map<String, Object> map;

	public MPluginContext() {
		map = new HashMap<String, Object>();
	}

}
