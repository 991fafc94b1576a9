/*
 * Runs an IHandle through an AsyncTask on the shared thread pool: doHandlePrepare on the main
 * thread, doHandle on a worker, then handleDone or handleException on the main thread. The action
 * is captured when doHandle is called, so a later setHandleAction does not affect a task already
 * started.
 */
package com.quavemex.util.handle;

import android.os.AsyncTask;

import com.quavemex.util.exception.ApplicationException;

/**
 * 后台任务：主线程准备，后台线程执行，结果或异常回到主线程
 */
public class HandlerClass {
	private String handleAction;

	public HandlerClass() {
	}

	public HandlerClass(String handleAction) {
		this.handleAction = handleAction;
	}

	public void setHandleAction(String handleAction) {
		this.handleAction = handleAction;
	}

	public void doHandle(final IHandle handle) {
		final String action = handleAction;
		new AsyncTask<Void, Void, Object>() {
			// Set on the worker and read in onPostExecute; AsyncTask makes it visible there.
			private ApplicationException error;

			@Override
			protected void onPreExecute() {
				handle.doHandlePrepare(action);
			}

			@Override
			protected Object doInBackground(Void... params) {
				try {
					return handle.doHandle(action);
				} catch (ApplicationException e) {
					error = e;
				} catch (RuntimeException e) {
					// Runtime exceptions are wrapped so the callback sees one exception type;
					// Errors are not caught.
					error = new ApplicationException(e);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				try {
					if (error != null) {
						handle.handleException(action, error);
					} else {
						handle.handleDone(action, result);
					}
				} catch (ApplicationException e) {
					// An ApplicationException from handleDone goes to handleException for the same
					// action.
					handle.handleException(action, e);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
