/*
 * Read-only category bean with an int ID and a name.
 */
package com.quavemex.stateorgans.table;

/**
 * 资料类别
 */
public class Type {
	private int TypeId;
	private String TypeName;

	public int getTypeId() {
		return TypeId;
	}
	public String getTypeName() {
		return TypeName;
	}
}
