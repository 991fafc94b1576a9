package com.quavemex.util.litequery;

/**
 * The AND and OR names are emitted verbatim as SQL connectors between child groups.
 */
public enum FilterTypeEnum {

    // 与连接组
    AND,

    // 或连接组
    OR,

    // 逻辑判断
    CONDITION
}
