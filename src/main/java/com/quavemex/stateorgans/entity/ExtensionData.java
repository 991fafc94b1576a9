/*
 * Empty serializable value type, declaring no fields or methods.
 */
package com.quavemex.stateorgans.entity;

import java.io.Serializable;

/**
 * 扩展值对象
 * 
 */
public class ExtensionData implements Serializable
{


    private static final long serialVersionUID = 1L;

}
