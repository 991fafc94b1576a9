/*
 * Declares the operations of a server exchange. Several exchange overloads return a typed Resp,
 * and two variants return the untyped RespTest. The rest cover streaming an attachment, setting
 * the cookie and the connect URL, and two calls that hand back a raw reader.
 * ControlExchangeFactory returns an implementation for a type code.
 */
package com.quavemex.stateorgans.activity.onlinetest.exchange.factory;

import com.quavemex.stateorgans.activity.onlinetest.exchange.RespTest;
import com.quavemex.stateorgans.table.NativeOperatorTable;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.ExchangeParameter;
import com.quavemex.util.exception.ApplicationException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;

public interface ControlExchangeInterface {

	/**
	 * 交易同步方法
	 * 
	 * @param ntop
	 * 
	 *            本地交易参数
	 * @return 响应
	 * @throws ApplicationException
	 */
	public <T> Resp<T> exchange(NativeOperatorTable ntop,
			ExchangeParameter exParam) throws ApplicationException;

	/**
	 * Takes a Class token, which cannot carry generic arguments; the Type overload below accepts a
	 * parameterized type instead.
	 */
	public <T> Resp<T> exchange(Object object, String key,
			String url, Class<T> clazz) throws ApplicationException;

	public <T> Resp<T> exchange(Object object, String key,
			String url, Type type) throws ApplicationException;
	
	/**
	 * An int codeFlag takes the place of the String key, and a second class is passed beside
	 * clazz.
	 */
	public <T> Resp<T> exchange(Object object, int codeFlag,
			String url, Class<T> clazz, Class<?> elementType)
			throws ApplicationException;
	/**
	 * Adds a keyValue string to the codeFlag form; the next overload does the same with a String
	 * key.
	 */
	public <T> Resp<T> exchange(Object object, int codeFlag,
			String url, Class<T> clazz, String keyValue)
			throws ApplicationException;
	public <T> Resp<T> exchange(Object object, String key,
			String url, Class<T> clazz, String keyValue)
			throws ApplicationException;
	/**
	 * Returns RespTest, whose data is an untyped Object, instead of Resp<T>; exchangeTpost does
	 * the same for a list of strings.
	 */
	public <T> RespTest exchangeT(Object object, String key,
			String url, Class<T> clazz)
			throws ApplicationException;
	
	public <T> RespTest exchangeTpost(ArrayList<String> aList, String key,
			String url, Class<T> clazz)
			throws ApplicationException;

	/**
	 * 获取输入流
	 * 
	 * @param exchangeParameter
	 * @throws ApplicationException
	 */
	InputStream getAttachMentInputStream(ExchangeParameter exchangeParameter)
			throws ApplicationException;

	/**
	 * 设置cookie
	 * 
	 * @param cookie
	 */
	public void setCookie(String cookie);

	/**
	 * 设置连接http
	 * 
	 * @param connectUrl
	 */
	public void setConnectUrl(String connectUrl);

	/**
	 * Returns a BufferedReader rather than a parsed Resp, so reading the response is left to the
	 * caller.
	 */
	BufferedReader asyExchange(ExchangeParameter exParam, String OPERATOR_NAME) throws ApplicationException;
	BufferedReader asyExchangeTXL(ExchangeParameter exParam, String OPERATOR_NAME) throws ApplicationException;
}
