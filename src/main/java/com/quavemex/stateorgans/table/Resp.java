/*
 * Generic response bean holding a state flag, a payload of type T and an error message.
 */
package com.quavemex.stateorgans.table;

/**
 * 服务器应答：State为true时Data为数据，为false时ErrorMessage为错误信息
 */
public class Resp<T> {
	private boolean state;
	private T data;
	/**
	 * Public, unlike the other two fields, and it still has accessors.
	 */
	public String errorMessage;

	public boolean getState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
