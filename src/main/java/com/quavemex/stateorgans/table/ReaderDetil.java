/*
 * Read-only reader bean; State is an int and Time is a string.
 */
package com.quavemex.stateorgans.table;

/**
 * 阅读情况：State 0 未读，1 已读
 */
public class ReaderDetil {
	private String Name;
	private int State;
	private String Time;

	public String getName() {
		return Name;
	}
	public int getState() {
		return State;
	}
	public String getTime() {
		return Time;
	}
}
