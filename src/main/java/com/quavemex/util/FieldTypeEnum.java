/*
 * Enum with a single constant, NOTNULL.
 */
package com.quavemex.util;

/**
 * 字段类型
 */
public enum FieldTypeEnum {
	NOTNULL
}
