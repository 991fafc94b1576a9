/*
 * Wraps a plugin and the context it was created with, and passes that same context to each of the
 * plugin's four thread callbacks. Nothing here enforces the order of those calls.
 */
package com.quavemex.util.plugin;

public abstract class MPluginAbs {
	private MPluginInterface mPluginInterface;
	private MPluginContext mPluginContext;

	public MPluginAbs(MPluginInterface mPluginInterface2,
			MPluginContext mPluginContext2) {
		mPluginInterface = mPluginInterface2;
		mPluginContext = mPluginContext2;
	}

	public void beforeThread() {

		mPluginInterface.beforeThread(mPluginContext);
	}

	public void ThreadStart() {
		mPluginInterface.ThreadStart(mPluginContext);
	}

	public void ThreadEnd() {
		mPluginInterface.ThreadEnd(mPluginContext);
	}

	public void afterThread() {
		mPluginInterface.afterThread(mPluginContext);
	}

}
