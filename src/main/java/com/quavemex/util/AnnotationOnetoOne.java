package com.quavemex.util;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 类描述：使用注解作用在model对象的变量字段中，描述被该注解标示的字段在数据库中的关联关系
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AnnotationOnetoOne {
	// 关联类class
	Class<?> clazz();
	// 关联的类与本类的关联属性
	String joinColumn();
}
