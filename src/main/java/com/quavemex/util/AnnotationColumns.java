package com.quavemex.util;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 类描述：使用注解作用在model对象的变量字段中，描述该字段在数据库中的列属性
 * 
 */

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AnnotationColumns {
	/**
	 * 例如： mid INTEGER NOT NULL mid types String==name , integer==type , not null
	 * == NOT NULL
	 */
	// 参数名称
	String name() default "";

	// 参数类型
	String type() default "";

	// 枚举参数类型
	FieldTypeEnum enumType() default FieldTypeEnum.NOTNULL;

	// 是否为主键
	boolean isPrimary() default false;

	// 是否不为空
	boolean notNull() default false;

	// 是否主类
	boolean isMain() default false;
}
