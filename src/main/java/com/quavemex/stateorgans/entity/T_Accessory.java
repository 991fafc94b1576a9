/*
 * Serializable attachment bean with ID and file name fields and no accessors.
 */
package com.quavemex.stateorgans.entity;

import java.io.Serializable;

/**
 * 发文的附件
 */
public class T_Accessory implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ID;
	private String FileName;
}
