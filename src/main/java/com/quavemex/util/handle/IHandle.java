/*
 * Callback contract for HandlerClass: prepare, background work that returns a result, then either
 * done with that result or an exception, each keyed by the action string.
 */
package com.quavemex.util.handle;

import com.quavemex.util.exception.ApplicationException;

/**
 * 后台任务回调：doHandle在后台线程执行，其余在主线程执行
 */
public interface IHandle {
	void doHandlePrepare(String handleAction);

	Object doHandle(String handleAction) throws ApplicationException;

	void handleDone(String handleAction, Object obj) throws ApplicationException;

	void handleException(String handleAction, ApplicationException e);
}
