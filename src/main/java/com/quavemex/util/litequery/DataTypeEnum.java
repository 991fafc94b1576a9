/*
 * Lists the column data types, each pairing a numeric code with a short type name. The static
 * block copies every pair into mapEnum, so a code such as 3 maps back to "string". toString
 * returns the name rather than the constant.
 */
package com.quavemex.util.litequery;

import java.util.HashMap;
import java.util.Map;

public enum DataTypeEnum {

	// 自增长长整型主键
	pkey(1, "key"),

	// 整型
	pint(2, "int"),

	// 字符串
	pstring(3, "string"),

	// 日期时间
	pdatetime(4, "datetime"),

	// 小数，用于存储金额等
	pdecimal(5, "decimal"),

	// 浮点小数
	pfloat(6, "float"),

	// 文本
	ptext(7, "text"),

	// 长整型
	plong(8, "long"),

	// 二进制
	pbinary(9, "binary"),

	// 文档类型
	pfile(10, "file"),

	// 布尔值类型
	pbool(11, "bool"),

	// 指定外键
	pref(12, "ref"),

	// 枚举数据类型
	penum(13, "enum"),

	// 加密字符串
	ppassword(14, "password"),

	// 多选关联字段
	MultiRef(15, "MultiRef");

	/**
	 * Numeric code, 1 to 15 in declaration order, each distinct, so the mapEnum keys never
	 * collide.
	 */
	private int value;
	private String valueStr;

	//定义一个静态的map
	static public Map<Integer,String> mapEnum = new HashMap<Integer,String>();
	static {
		//将所有的枚举的index-value映射放到map里
		mapEnum.put(pkey.value, pkey.valueStr);
		// mapEnum is filled by hand, so a new constant needs its own put here, or a lookup by its
		// code returns null.
		mapEnum.put(pint.value, pint.valueStr);
		mapEnum.put(pstring.value, pstring.valueStr);
		mapEnum.put(pdatetime.value, pdatetime.valueStr);
		mapEnum.put(pdecimal.value, pdecimal.valueStr);
		mapEnum.put(pfloat.value, pfloat.valueStr);
		mapEnum.put(ptext.value, ptext.valueStr);
		mapEnum.put(plong.value, plong.valueStr);
		mapEnum.put(pbinary.value, pbinary.valueStr);
		mapEnum.put(pfile.value, pfile.valueStr);
		mapEnum.put(pbool.value, pbool.valueStr);
		mapEnum.put(pref.value, pref.valueStr);
		mapEnum.put(penum.value, penum.valueStr);
		mapEnum.put(ppassword.value, ppassword.valueStr);
		mapEnum.put(MultiRef.value, MultiRef.valueStr);
	}

	DataTypeEnum(int value, String valueStr) {
		this.value=value;
		this.valueStr=valueStr;
	}

	public int getValue() {
		return value;
	}
	public String getValueStr() {
		return valueStr;
	}
	@Override
	public  String toString(){
		return String.valueOf (getValueStr());
	}
}
