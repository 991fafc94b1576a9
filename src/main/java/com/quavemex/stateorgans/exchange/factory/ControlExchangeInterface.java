package com.quavemex.stateorgans.exchange.factory;

import com.quavemex.stateorgans.table.NativeOperatorTable;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.ExchangeParameter;
import com.quavemex.util.exception.ApplicationException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.lang.reflect.Type;

/**
 * @description：交换类接口方法
 */
public interface ControlExchangeInterface {
	/**
	 * 
	 * @param <T> 泛型
	 * @param obj
	 *            对象
	 * @param requestMethod
	 *            请求方法
	 * @param requestURL
	 *            URL地址
	 * @param classOfT
	 *            class类型
	 * @param subConTag
	 *            解析json标记
	 * @return Resp
	 * @throws ApplicationException
	 *             异常类
	 */
	public <T> Resp<T> exchange(Object obj, int requestMethod, String requestURL,
			Class<T> classOfT, String subConTag) throws ApplicationException;

	/**
	 * 
	 * @param obj
	 *            对象
	 * @param requestMethod
	 *            请求方法
	 * @param requestURL
	 *            URL地址
	 * @param classOfT
	 *            class类型
	 * @param classOfItem
	 *            子类型
	 * @return Resp
	 * @throws ApplicationException
	 *             异常类
	 */
	public <T> Resp<T> exchange(Object obj, int requestMethod, String requestURL,
			Class<T> classOfT, Class<?> classOfItem) throws ApplicationException;

	/**
	 * 
	 * @param obj
	 *            对象
	 * @param requestMethod
	 *            请求方法
	 * @param requestURL
	 *            URL地址
	 * @param classOfT
	 *            class类型
	 * @param subConTag
	 *            解析json标记
	 * @return Resp
	 * @throws ApplicationException
	 *             异常类
	 */
	public <T> Resp<T> exchange(Object obj, String requestMethod,
			String requestURL, Class<T> classOfT, String subConTag)
			throws ApplicationException;

	/**
	 * 
	 * @param obj
	 *            对象
	 * @param requestMethod
	 *            请求方法
	 * @param requestURL
	 *            URL地址
	 * @param classOfT
	 *            class类型
	 * @return Resp
	 * @throws ApplicationException
	 *             异常类
	 */
	public <T> Resp<T> exchange(Object obj, String requestMethod,
			String requestURL, Class<T> classOfT) throws ApplicationException;

	/**
	 * 
	 * <br>
	 * Description：泛型类型<br>
	 * 
	 * @param <T>
	 *            泛型
	 * @param obj
	 *            对象
	 * @param requestMethod
	 *            请求方法
	 * @param requestURL
	 *            URL地址
	 * @param type
	 *            Type type
	 * @return Resp
	 * @throws ApplicationException
	 *             异常类
	 */
	public <T> Resp<T> exchange(Object obj, String requestMethod,
			String requestURL, Type type)
			throws ApplicationException;

	/**
	 * 
	 * <br>
	 * Description：解析服务写法方法<br>
	 * 
	 * @param exchangeParameter
	 *            参数
	 * @param url
	 *            URL地址
	 * @return BufferedReader
	 * @throws ApplicationException
	 *             异常类
	 */
	public BufferedReader asyExchange(ExchangeParameter exchangeParameter,
			String url) throws ApplicationException;

	/**
	 * 
	 * @return
	 * @throws ApplicationException
	 */
	public BufferedReader asyExchangeTXL(ExchangeParameter exchangeParameter,
			String url) throws ApplicationException;

	/**
	 * 
	 * <br>
	 * Description： exchange 方法
	 * @param <T>
	 *            泛型
	 * @param tab
	 *            NativeOperatorTable
	 * @param inparam
	 *            ExchangeParameter
	 * @return Resp<T> Resp
	 * @throws ApplicationException
	 *             异常类
	 */
	public <T> Resp<T> exchange(NativeOperatorTable tab,
			ExchangeParameter inparam) throws ApplicationException;

	/**
	 * <br>
	 * Description： 连接完整路径 <br>
	 * 
	 * @param url
	 *            String
	 */
	public void setConnectUrl(String url);

	/**
	 * <br>
	 * Description：获取附件或者头像<br>
	 * 
	 * @return InputStream
	 * @throws ApplicationException
	 *             异常类
	 */
	public InputStream getAttachMentInputStream(
			ExchangeParameter exchangeParameter) throws ApplicationException;

	/**
	 * <br>
	 * Description： 设置Cookie <br>
	 * 
	 * @param cookie
	 *            setCookie
	 */
	public void setCookie(String cookie);

};
