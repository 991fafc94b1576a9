/*
 * Callback contract for plugins. Seven hooks receive an MPluginContext, CreateLoad gets the saved
 * Bundle, and ListViewQueryParams gets a LiteQueryBuilder to adjust.
 */
package com.quavemex.util.plugin;

import android.os.Bundle;

import com.quavemex.util.litequery.LiteQueryBuilder;

public interface MPluginInterface {

	public void CreateLoad(Bundle savedInstanceState);

	public void buttonRedirect(MPluginContext m);

	public void ListViewQueryParams(LiteQueryBuilder param);

	public void preLoad(MPluginContext m);

	public void afterLoad(MPluginContext m);

	/**
	 * MPluginAbs forwards only these four thread hooks.
	 */
	public void beforeThread(MPluginContext m);

	public void ThreadStart(MPluginContext m);

	public void ThreadEnd(MPluginContext m);

	public void afterThread(MPluginContext m);
}
