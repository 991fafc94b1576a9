/*
 * Tells a real column apart from a constant placeholder in a select list.
 */
package com.quavemex.util.litequery;

public enum LiteFieldTypeEnum {

    // 实体字段
    EntityField,
    // 常量类型
    ConstField

}
