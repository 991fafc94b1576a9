package com.quavemex.stateorgans.entity;

import com.quavemex.util.AnnotationTables;

import java.io.Serializable;

/**
 * 素材文档附件表
 */
@AnnotationTables
public class T_MaterialRecDocAttach implements Serializable {

}
