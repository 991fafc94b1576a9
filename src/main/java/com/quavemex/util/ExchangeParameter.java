/*
 * Mutable bundle of request settings. All fields are public and there is no behavior; callers fill
 * in what a request needs.
 */
package com.quavemex.util;

import java.util.ArrayList;

import android.content.Context;

import com.quavemex.stateorgans.datamanager.SqliteHelper;

/**
 * 一次网络请求的参数
 */
public class ExchangeParameter {
	/** 服务器地址 */
	public String url;
	/** 方法名或"/Controller/Action" */
	public String FunctionName;
	/** 请求内容 */
	public String requestBody;
	/** POST或GET */
	public String Method;
	public String TemplateID;
	public String entityName;
	public long userId;
	public long errorKey;
	/** 读取超时（毫秒） */
	public int readerTimeout;
	public Context ctx;
	/**
	 * Set by the caller along with ctx; this class never uses it itself.
	 */
	public SqliteHelper sqliteHelper;
	/** 表单字段，每项为"名称quavemex值" */
	public ArrayList<String> hm;
}
