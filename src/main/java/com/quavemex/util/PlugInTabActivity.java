/*
 * TabActivity version of the plugin base class. Every MPluginInterface hook is empty for
 * subclasses to override, and the lifecycle overrides only call the superclass. It also adds an
 * onResume overload that takes an MPluginContext, so a caller can run the activity's resume logic
 * and then the afterLoad hook in one call.
 */
package com.quavemex.util;

import android.app.TabActivity;
import android.os.Bundle;

import com.quavemex.util.litequery.LiteQueryBuilder;
import com.quavemex.util.plugin.MPluginContext;
import com.quavemex.util.plugin.MPluginInterface;

/**
 * 作为插件使用的时候Activity的继承类
 * 
 */
public abstract class PlugInTabActivity extends TabActivity implements
		MPluginInterface {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void CreateLoad(Bundle savedInstanceState) {

	}

	/**
	 * 替换onResume
	 * 
	 * @param mPluginContext
	 */
	public void onResume(MPluginContext mPluginContext) {
		// Calls the lifecycle onResume, including any subclass override, first, and then afterLoad
		// with the given context. afterLoad does nothing unless a subclass overrides it.
		onResume();
		afterLoad(mPluginContext);
	}

	/**
	 * 实际上是调用了父onResume()方法
	 */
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
	 * 在子线程开始的时候调用
	 */
	@Override
	public void ThreadStart(MPluginContext mPluginContext) {
	}

	@Override
	public void ThreadEnd(MPluginContext mPluginContext) {
	}

	/**
	 * 需要传递MPluginContext的子线程完成后的处理
	 */
	@Override
	public void afterThread(MPluginContext mPluginContext) {
	}

	/**
	 * 修改选择器的SQL
	 */
	@Override
	public void ListViewQueryParams(LiteQueryBuilder liteQueryBuilder) {
	}

	/**
	 * 按钮点击之后的重定向
	 */
	@Override
	public void buttonRedirect(MPluginContext mPluginContext) {
	}
}
