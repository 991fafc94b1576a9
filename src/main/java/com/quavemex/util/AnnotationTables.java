package com.quavemex.util;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 类描述：使用注解作用在model对象类上，存储对象在数据库中的描述信息
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AnnotationTables {
	// 参数名称
	String name() default "";

	// 是否调用本身的唯一主键,如果为false的话就调用["_id"] AUTOINCREMENT
	boolean isCallSelfPrimary() default false;

}
