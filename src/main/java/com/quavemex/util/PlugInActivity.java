/*
 * Abstract Activity base that implements MPluginInterface with empty hooks, so a plugin activity
 * overrides only the hooks it needs. Its lifecycle overrides only call the superclass, and none of
 * them calls a plugin hook. Whatever drives the plugin must itself call preLoad, CreateLoad,
 * afterLoad, the thread hooks, ListViewQueryParams and buttonRedirect.
 */
package com.quavemex.util;

import android.app.Activity;
import android.os.Bundle;

import com.quavemex.util.litequery.LiteQueryBuilder;
import com.quavemex.util.plugin.MPluginContext;
import com.quavemex.util.plugin.MPluginInterface;

/**
 * 作为插件使用的时候Activity的继承类
 */
public abstract class PlugInActivity extends Activity implements
		MPluginInterface {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void CreateLoad(Bundle savedInstanceState) {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void preLoad(MPluginContext mPluginContext) {

	}

	@Override
	public void afterLoad(MPluginContext mPluginContext) {

	}

	@Override
	public void beforeThread(MPluginContext mpluginContext) {
	}

	/**
	 * 子线程启动的时候要做的事情
	 */
	@Override
	public void ThreadStart(MPluginContext mPluginContext) {
	}

	/**
	 * 子线程结束的时候 做的 多是数据的更新
	 */
	@Override
	public void ThreadEnd(MPluginContext mPluginContext) {
	}

	/**
	 * 子线程完成时的处理
	 */
	@Override
	public void afterThread(MPluginContext mPluginContext) {
	}

	@Override
	public void ListViewQueryParams(LiteQueryBuilder liteQueryBuilder) {
	}

	@Override
	public void buttonRedirect(MPluginContext mPluginContext) {
	}

	/**
	 * onStop方法
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

}
