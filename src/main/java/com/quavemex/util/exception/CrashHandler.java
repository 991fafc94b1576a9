/*
 * Installs itself as the process-wide default uncaught-exception handler and remembers the
 * previous one. Each uncaught throwable is written to the log file first and then passed on to
 * that previous handler.
 */
package com.quavemex.util.exception;

import android.content.Context;

import com.quavemex.stateorgans.app.QXTApp;
import com.quavemex.util.log.FileLog;

/**
 * 未捕获异常处理：先写入日志文件，再交给系统原来的处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static synchronized CrashHandler getInstanceMyCrashHandler() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context, QXTApp app) {
		// Without this check a second init would save this handler as its own previous handler and
		// recurse forever.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The log entry gets an Exception whose cause is the original throwable.
		FileLog.fLogException(new Exception(ex));
		// With no previous handler the throwable is only logged.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
