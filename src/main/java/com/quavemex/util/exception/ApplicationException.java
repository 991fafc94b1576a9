/*
 * An exception carrying a message and an int status, which stays 0 unless the two-argument
 * constructor sets it.
 */
package com.quavemex.util.exception;

/**
 * 应用异常：网络、服务器、数据等错误都以此异常交给界面显示
 */
public class ApplicationException extends Exception {
	private static final long serialVersionUID = 1L;

	/** 错误码：HTTP状态码、503超时、-10网络异常等，0为未指定 */
	private int status;

	public ApplicationException(String message) {
		super(message);
	}

	public ApplicationException(String message, int status) {
		super(message);
		this.status = status;
	}

	public ApplicationException(Throwable e) {
		// Falls back to toString when the cause has no message, e.g. a bare NullPointerException
		// yields its class name.
		super(e.getMessage() == null ? e.toString() : e.getMessage(), e);
	}

	public int getStatus() {
		return status;
	}
}
