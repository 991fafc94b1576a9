/*
 * Dictionary entry, marked with AnnotationTables, that pairs an int key with a display name, and
 * both fields are marked AnnotationColumns. toString returns the name, so the object shows as its
 * name wherever it is turned into text.
 */
package com.quavemex.stateorgans.entity;

import com.quavemex.util.AnnotationColumns;
import com.quavemex.util.AnnotationTables;

import java.io.Serializable;

/**
 * 
 * 字典表
 * 
 */
@AnnotationTables
public class CommonType implements Serializable {
	private static final long serialVersionUID = 1L;

	@AnnotationColumns
	private String TypeName;

	/**
	 * TypeKey is a primitive int, so an unset key reads as 0, not null.
	 */
	@AnnotationColumns
	private int TypeKey;

	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String TypeName) {
		this.TypeName = TypeName;
	}

	public int getTypeKey() {
		return TypeKey;
	}

	public void setTypeKey(int TypeKey) {
		this.TypeKey = TypeKey;
	}

	/**
	 * Returns an empty string while TypeName is unset.
	 */
	@Override
	public String toString() {
		return TypeName == null ? "" : TypeName;
	}

}
