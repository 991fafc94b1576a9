package com.quavemex.stateorgans.entity;

/**
 * 字段扩展实体创建类
 */

public class _Customs {
 
}
