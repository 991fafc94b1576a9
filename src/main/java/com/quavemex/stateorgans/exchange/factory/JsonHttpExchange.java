/*
 * Sends requests to a JSON-over-HTTP server through HttpURLConnection and unwraps a reply envelope
 * whose State, Data and ErrorMessage fields become a Resp. Each exchange overload turns its src
 * into a body (a String as is, anything else through Gson), fills an ExchangeParameter and calls
 * doExchange. doExchange picks post or get through getHttpconnect, checks the status code and
 * reads the whole body as text. The streaming methods instead hand the open reply to
 * RowDeserializer or to the caller. The base URLs and the cookie are mutable fields of the shared
 * instance from getInstance, so setCookie and setConnectUrl change every later request made
 * through it.
 */
package com.quavemex.stateorgans.exchange.factory;

import android.util.Log;

import com.quavemex.stateorgans.table.NativeOperatorTable;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.ExchangeParameter;
import com.quavemex.util.RowDeserializer;
import com.quavemex.util.constants.ComConstants;
import com.quavemex.util.exception.ApplicationException;
import com.quavemex.util.log.FileLog;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHttpExchange implements ControlExchangeInterface {

	public String connectUrl;//用来连接的URL地址,由上层通过手动设置到Exchange层。
	/**
	 * Lazily created shared instance returned by getInstance; the constructor stays public, so
	 * other instances with their own cookie and URLs can also exist.
	 */
	private static JsonHttpExchange gsonTemplate;
	/**
	 * Thirty seconds in milliseconds; post and get use it as the connect timeout and as the base
	 * read timeout, which one function name multiplies by eight.
	 */
	private final int timeOut = 30 * 1000;
	private final int readtimeOut=30 * 1000;
	/**
	 * Sent as the Cookie header on every post and get while non-null; null sends no Cookie header
	 * at all.
	 */
	public String cookie=null;
	/**
	 * Endpoint that the entityNameClass overload uses instead of connectUrl for the Login and
	 * GetIdentitys calls.
	 */
	public String connectUrlLogin;

	public JsonHttpExchange() {
		
		// Both endpoints are built once from ComConstants.IPADDRESS at construction, so a later
		// change to that value does not reach an existing instance; only connectUrl can be
		// replaced afterwards, through setConnectUrl.
		connectUrl= ComConstants.IPADDRESS+"/WebServices.ashx";
	    connectUrlLogin=ComConstants.IPADDRESS+"/SessionServices.ashx";
		
	}

	/**
	 * Synchronized so that two threads calling it for the first time at once cannot each create
	 * their own instance.
	 */
	public static synchronized JsonHttpExchange getInstance() {
		if (gsonTemplate == null) {
			gsonTemplate = new JsonHttpExchange();
		}
		return  gsonTemplate;
	}

	/**
	 * Sends src to connectUrl and returns the unwrapped Data. Method is not set here, so the verb
	 * is whatever ExchangeParameter holds by default, and any value other than "POST" goes out as
	 * GET.
	 */
	@Override
	public <T> Resp<T> exchange(Object src, int timeout, String TemplateID,
			Class<T> clazz, String FunctionName) throws ApplicationException {
		Resp<T> resp = new Resp<T>();
		Gson gson = new Gson();
		String requestBody = null;
		// A null src leaves requestBody null, which post sends as an empty body and get sends with
		// no query string.
		if (src != null) {
			try {
				if (src.getClass().equals(String.class)) {
					requestBody = src.toString();
				} else {
					requestBody = gson.toJson(src);
				}
			} catch (Exception e) {
				throw new ApplicationException(e);
			}
		}
		ExchangeParameter exchangeParameter = new ExchangeParameter();
		exchangeParameter.TemplateID = TemplateID;
		exchangeParameter.url = connectUrl;
		exchangeParameter.requestBody = requestBody;
		exchangeParameter.readerTimeout = timeout;
		exchangeParameter.FunctionName = FunctionName;
		
		FileLog.fLogDebug("发送数据： FunctionName"+ FunctionName+"  "+requestBody);
		System.out.println("===88"+System.currentTimeMillis());
		String reponseBody = null;
		try {
			reponseBody = doExchange(exchangeParameter);
		} catch (Exception e) {
			// Unlike the other overloads, a transport failure does not throw: the caller gets a
			// Resp with state false, the exception message and no data, and the envelope parsing
			// below is skipped.
			e.printStackTrace();
			resp = new Resp<T>();
			resp.setState(false);
			resp.setErrorMessage(e.getMessage());
			return resp;
		}

		System.out.println("===88"+System.currentTimeMillis());
		
		FileLog.fLogDebug("返回数据："+reponseBody);
		// An empty reply, or a status that doExchange does not list (which makes it return null),
		// ends here as NO_DATA, even though transport errors above did not throw.
		if (reponseBody == null || reponseBody.equals(""))
			throw new ApplicationException(HttpConstants.NO_DATA);
		try {
			// The reply must be a JSON object with a boolean State; State true keeps the Data
			// field as the new body, State false returns with ErrorMessage and no data. A missing
			// field or a non-object reply raises JSONException, reported as a format error.
			JSONObject jsonObject = new JSONObject(reponseBody);
			Boolean state = jsonObject.getBoolean("State");
			resp.setState(state);
			if (state) {
				// Android's getString coerces non-string values, so a Data object or array comes
				// back as its JSON text and is parsed by Gson below.
				reponseBody = jsonObject.getString("Data");
			} else {
				String err = jsonObject.getString("ErrorMessage");
				resp.setErrorMessage(err);
				return resp;
			}

		} catch (JSONException e) {
			throw new ApplicationException("返回结果数据不是Json格式:" + e.getMessage());
		}
		// Asking for String.class returns the Data text unparsed, e.g.
		// {"State":true,"Data":{"Id":1}} yields the text {"Id":1}; any other class is filled by
		// Gson from that text.
		if (String.class == clazz) {
			T t = (T) reponseBody;
			resp.setData(t);
		} else {
			T t = gson.fromJson(reponseBody, clazz);
			resp.setData(t);
		}
		return resp;
	}

	/**
	 * Same envelope handling as the overload above, but transport failures are rethrown as
	 * ApplicationException and clazz must be non-null.
	 */
	@Override
	public <T> Resp<T> exchange(Object src, int timeout, String callMethodName,
			Class<T> clazz, Class<?> entityNameClass)
			throws ApplicationException {
		Resp<T> resp = new Resp<T>();
		if (clazz == null) {
			throw new ApplicationException("缺少返回类型参数值");
		}
		Gson gson = new Gson();
		String requestBody = null;
		if (src != null) {
			try {
				if (src.getClass().equals(String.class)) {
					requestBody = src.toString();
				} else {
					requestBody = gson.toJson(src);
				}
			} catch (Exception e) {
				throw new ApplicationException(e);
			}
		}
		// entityNameClass must be non-null: getSimpleName is called on it before any request, and
		// a null here fails outside the ApplicationException wrapping.
		String entityName = entityNameClass.getSimpleName();
		ExchangeParameter exchangeParameter = new ExchangeParameter();
		exchangeParameter.FunctionName = callMethodName;
		// Login and GetIdentitys go to the session endpoint; every other call name goes to
		// connectUrl.
		if("Login".equals(callMethodName) || "GetIdentitys".equals(callMethodName))
		{
			exchangeParameter.url = connectUrlLogin;
		}else
		{
			exchangeParameter.url =connectUrl;
		}
		
		exchangeParameter.requestBody = requestBody;
		exchangeParameter.readerTimeout = timeout;
		exchangeParameter.entityName = entityName;
		String reponseBody = null;
		try {
			reponseBody = doExchange(exchangeParameter);
		} catch (Exception e) {
			throw new ApplicationException(e);
		}
		FileLog.fLogDebug("发送数据："+callMethodName+"  "+requestBody);
		FileLog.fLogDebug("返回数据："+reponseBody);
		if (reponseBody == null || reponseBody.equals(""))
			throw new ApplicationException(HttpConstants.NO_DATA);
		try {
			JSONObject jsonObject = new JSONObject(reponseBody);
			Boolean state = jsonObject.getBoolean("State");
			resp.setState(state);
			if (state) {
				reponseBody = jsonObject.getString("Data");
			} else {
				String err = jsonObject.getString("ErrorMessage");
				resp.setErrorMessage(err);
				return resp;
			}

		} catch (JSONException e) {
			throw new ApplicationException("返回结果数据不是Json格式:" + e.getMessage());
		}
		if (String.class == clazz) {
			T t = (T) reponseBody;
			resp.setData(t);
		} else {
			T t = gson.fromJson(reponseBody, clazz);
			resp.setData(t);
		}
		return resp;
	}

	/**
	 * Targets the base address ComConstants.IPADDRESS with the given HTTP method; functionName is
	 * the path appended to it, so for POST it needs its own leading slash.
	 */
	@Override
	public <T> Resp<T> exchange(Object src, String functionName, String method,
			Class<T> clazz) throws ApplicationException {
		Resp<T> resp = new Resp<T>();
		if (clazz == null) {
			throw new ApplicationException("缺少返回类型参数值");
		}
		Gson gson = new Gson();
		String requestBody = null;
		if (src != null) {
			try {
				if (src.getClass().equals(String.class)) {
					requestBody = src.toString();
				} else {
					requestBody = gson.toJson(src);
				}
			} catch (Exception e) {
				throw new ApplicationException(e);
			}
		}
		ExchangeParameter exchangeParameter = new ExchangeParameter();
		exchangeParameter.url = ComConstants.IPADDRESS;
		exchangeParameter.FunctionName = functionName;
		exchangeParameter.requestBody = requestBody;
		exchangeParameter.Method = method;
		String reponseBody = null;
		try {
			reponseBody = doExchange(exchangeParameter);
		} catch (Exception e) {
			throw new ApplicationException(e);
		}catch (OutOfMemoryError e) {
			throw new ApplicationException(e.toString());
		}
		FileLog.fLogDebug("发送数据："+requestBody);
		FileLog.fLogDebug("返回数据："+reponseBody);
		if (reponseBody == null || reponseBody.equals(""))
			throw new ApplicationException(HttpConstants.NO_DATA);
		try {
			JSONObject jsonObject = new JSONObject(reponseBody);
			Boolean state = jsonObject.getBoolean("State");
			resp.setState(state);
			if (state) {
				reponseBody = jsonObject.getString("Data");
			} else {
				String err = jsonObject.getString("ErrorMessage");
				resp.setErrorMessage(err);
				return resp;
			}

		} catch (JSONException e) {
			throw new ApplicationException("返回结果数据不是Json格式:" + e.getMessage());
		}catch (OutOfMemoryError e) {
			throw new ApplicationException("手机内存溢出:" + e.getMessage());
		}
		if (String.class == clazz) {
			T t = (T) reponseBody;
			resp.setData(t);
		} else {
			T t = gson.fromJson(reponseBody, clazz);
			resp.setData(t);
		}
		return resp;
	}

	/**
	 * Type variant of the overload above, for targets that a Class cannot express, such as a
	 * parameterized list built with a Gson TypeToken.
	 */
	@Override
	public <T> Resp<T> exchange(Object src, String functionName, String method,
			Type type) throws ApplicationException {
		Resp<T> resp = new Resp<T>();
		if (type == null) {
			throw new ApplicationException("缺少返回类型参数值");
		}
		Gson gson = new Gson();
		String requestBody = null;
		if (src != null) {
			try {
				if (src.getClass().equals(String.class)) {
					requestBody = src.toString();
				} else {
					requestBody = gson.toJson(src);
				}
			} catch (Exception e) {
				throw new ApplicationException(e);
			}
		}
		ExchangeParameter exchangeParameter = new ExchangeParameter();
		exchangeParameter.url = ComConstants.IPADDRESS;
		exchangeParameter.FunctionName = functionName;
		exchangeParameter.requestBody = requestBody;
		exchangeParameter.Method = method;
		String reponseBody = null;
		try {
			reponseBody = doExchange(exchangeParameter);
		} catch (Exception e) {
			throw new ApplicationException(e);
		}catch (OutOfMemoryError e) {
			throw new ApplicationException(e.toString());
		}
		FileLog.fLogDebug("发送数据："+requestBody);
		FileLog.fLogDebug("返回数据："+reponseBody);
		if (reponseBody == null || reponseBody.equals(""))
			throw new ApplicationException(HttpConstants.NO_DATA);
		try {
			JSONObject jsonObject = new JSONObject(reponseBody);
			Boolean state = jsonObject.getBoolean("State");
			resp.setState(state);
			if (state) {
				reponseBody = jsonObject.getString("Data");
			} else {
				String err = jsonObject.getString("ErrorMessage");
				resp.setErrorMessage(err);
				return resp;
			}

		} catch (JSONException e) {
			throw new ApplicationException("返回结果数据不是Json格式:" + e.getMessage());
		}catch (OutOfMemoryError e) {
			throw new ApplicationException("手机内存溢出:" + e.getMessage());
		}
		// Only the plain String.class Type returns the Data text unparsed; every other Type goes
		// to Gson, and its result is cast to T unchecked.
		if (String.class == type) {
			T t = (T) reponseBody;
			resp.setData(t);
		} else {
			T t = gson.fromJson(reponseBody, type);
			resp.setData(t);
		}
		return resp;
	}

	/**
	 * Same as the Class-based overload with a method, except that a non-null ip replaces
	 * ComConstants.IPADDRESS as the base address for this one call.
	 */
	@Override
	public <T> Resp<T> exchange(Object src, String functionName, String method,
			Class<T> clazz, String ip) throws ApplicationException {
		Resp<T> resp = new Resp<T>();
		if (clazz == null) {
			throw new ApplicationException("缺少返回类型参数值");
		}
		Gson gson = new Gson();
		String requestBody = null;
		if (src != null) {
			try {
				if (src.getClass().equals(String.class)) {
					requestBody = src.toString();
				} else {
					requestBody = gson.toJson(src);
				}
			} catch (Exception e) {
				throw new ApplicationException(e);
			}
		}
		ExchangeParameter exchangeParameter = new ExchangeParameter();
		exchangeParameter.url = ComConstants.IPADDRESS;
		if(ip != null){
			exchangeParameter.url = ip;
		}
		exchangeParameter.FunctionName = functionName;
		exchangeParameter.requestBody = requestBody;
		exchangeParameter.Method = method;
		String reponseBody = null;
		try {
			reponseBody = doExchange(exchangeParameter);
		} catch (Exception e) {
			throw new ApplicationException(e);
		}catch (OutOfMemoryError e) {
			throw new ApplicationException(e.toString());
		}
		FileLog.fLogDebug("发送数据："+requestBody);
		FileLog.fLogDebug("返回数据："+reponseBody);
		if (reponseBody == null || reponseBody.equals(""))
			throw new ApplicationException(HttpConstants.NO_DATA);
		try {
			JSONObject jsonObject = new JSONObject(reponseBody);
			Boolean state = jsonObject.getBoolean("State");
			resp.setState(state);
			if (state) {
				reponseBody = jsonObject.getString("Data");
			} else {
				String err = jsonObject.getString("ErrorMessage");
				resp.setErrorMessage(err);
				return resp;
			}

		} catch (JSONException e) {
			throw new ApplicationException("返回结果数据不是Json格式:" + e.getMessage());
		}
		if (String.class == clazz) {
			T t = (T) reponseBody;
			resp.setData(t);
		} else {
			T t = gson.fromJson(reponseBody, clazz);
			resp.setData(t);
		}
		return resp;
	}

	/**
	 * Only the exact, case-sensitive string "POST" sends a POST; null, "post" or any other value
	 * builds a GET.
	 */
	private HttpURLConnection getHttpconnect(ExchangeParameter parameter)
			throws ApplicationException {
		String method = parameter.Method;
		if ("POST".equals(method)) {
			return  post(parameter);
		} else {
			return  get(parameter);
		}
	}

	/**
	 * Opens the connection, sends the headers and writes the body, then returns without reading;
	 * the caller's getResponseCode completes the exchange.
	 */
	private HttpURLConnection post(ExchangeParameter parameter)
			throws ApplicationException {
		String requestBody = parameter.requestBody;
		String strUrl = parameter.url;
		String functionName = parameter.FunctionName;

		HttpURLConnection con = null;
		DataOutputStream dos = null;
		try {
			// The URL is the base and the function name joined with nothing between them, e.g.
			// base plus /LoginApi/OAUserLogin; a name without a leading slash runs into the last
			// path segment of the base.
			URL url = new URL(strUrl + functionName);
			System.out.println("----url" + url);
			con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("POST");
			con.setConnectTimeout(timeOut);
			// The entity list query gets a read timeout of 30,000 × 8 = 240,000 ms; the login call
			// lowers both timeouts to 15,000 ms, replacing the 30 s connect timeout set just
			// above.
			if ("/ApiCommon/QueryBaseEntityList".equals(functionName)) {
				con.setReadTimeout(timeOut * 8);
			} else  if ("/LoginApi/OAUserLogin".equals(functionName)) {
				con.setConnectTimeout(1000*15);
				con.setReadTimeout(1000*15);
			}else{
				con.setReadTimeout(timeOut);
			}

			con.setDoOutput(true);
			con.setDoInput(true);
			con.setUseCaches(false);
			con.setRequestProperty("accept", "application/json");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type", "application/json");
			if(cookie!=null)
			{
				con.setRequestProperty("Cookie",cookie);
			}
			con.connect();

			OutputStream outputStream = con.getOutputStream();
			StringBuffer sentBody = new StringBuffer();
			// A null body writes zero bytes, so the request still goes out as a POST with an empty
			// body.
			if (requestBody != null)
				sentBody.append(requestBody);
			dos = new DataOutputStream(outputStream);
			FileLog.fLogDebug("发送数据："+ sentBody.toString());
			// The body is encoded as UTF-8 to match the declared Charset header.
			dos.write(sentBody.toString().getBytes("UTF-8"));
		} catch (IOException e) {
			if (con != null)
				con.disconnect();
			throw new ApplicationException(e);
		} finally {
			if (dos != null) {
				try {
					dos.flush();
					dos.close();
				} catch (IOException e) {
					throw new ApplicationException(e);
				}
			}
		}
		return con;
	}

	/**
	 * Builds a GET whose URL is the base, a slash if the function name lacks one, the name, and
	 * the body as query string; e.g. name Items with body id=3 gives base/Items?id=3.
	 */
	private HttpURLConnection get(ExchangeParameter parameter)
			throws ApplicationException {
		String requestBody = parameter.requestBody;
		String strUrl = parameter.url;
		String functionName = parameter.FunctionName;
		HttpURLConnection con = null;
		try {
			// The body becomes the query string, so it must already be URL-encoded. A null body
			// adds no query string.
			URL url = new URL(strUrl + (functionName.startsWith("/") ? "" : "/") + functionName + (requestBody == null ? "" : "?" + requestBody));
			System.out.println("url : " + url);
			con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("GET");
			con.setConnectTimeout(timeOut);
			// Same long read timeout for the entity list query as in post; the 15-second login
			// case exists only in post.
			if ("/ApiCommon/QueryBaseEntityList".equals(functionName)) {
				con.setReadTimeout(timeOut * 8);
			} else {
				con.setReadTimeout(timeOut);
			}
			if(cookie!=null)
				con.setRequestProperty("Cookie",cookie);
			con.connect();
		} catch (IOException e) {
			e.printStackTrace();
			throw new ApplicationException(e);
		}
		return con;
	}

	/**
	 * Runs one request and returns the full reply body as a String, or null when the status is not
	 * one listed below, e.g. 204 or 403.
	 */
	private String doExchange(ExchangeParameter parameter)
			throws ApplicationException {
		HttpURLConnection httpURLConnection = null;
		InputStream input = null;
		String rtnString = null;

		try {
			httpURLConnection = getHttpconnect(parameter);
			int status = httpURLConnection.getResponseCode();
			System.out.println("发送值3："+parameter.requestBody);
			// 401, 400, 500, 404, 502 and 504 each throw with their own message and the status
			// code; other non-200 codes fall out of the switch with rtnString still null.
			switch (status) {
			case HttpURLConnection.HTTP_OK:
				input = httpURLConnection.getInputStream();
				// The reply is copied in 1024-byte chunks into memory until read returns -1, so
				// the whole body must fit in the heap.
				byte[] tmp = new byte[1024];
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				int bytesRead;

				while ((bytesRead = input.read(tmp)) != -1) {
					out.write(tmp, 0, bytesRead);
				}
				out.flush();

				// Decoded with the platform default charset, which on Android is UTF-8.
				rtnString = new String(out.toByteArray());
				
				out.close();
				input.close();
				break;
			case HttpURLConnection.HTTP_UNAUTHORIZED:
				throw new ApplicationException(HttpConstants.HTTP_UNAUTHORIZED,
						status);
			case HttpURLConnection.HTTP_BAD_REQUEST:
				throw new ApplicationException(HttpConstants.HTTP_BAD_REQUEST,
						status);
			case HttpURLConnection.HTTP_INTERNAL_ERROR:
				throw new ApplicationException(
						HttpConstants.HTTP_INTERNAL_ERROR, status);
			case HttpURLConnection.HTTP_NOT_FOUND:
				throw new ApplicationException(HttpConstants.HTTP_NOT_FOUND,
						status);
			case HttpURLConnection.HTTP_BAD_GATEWAY:
				throw new ApplicationException(HttpConstants.HTTP_BAD_GATEWAY,
						status);
			case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
				throw new ApplicationException(
						HttpConstants.HTTP_GATEWAY_TIMEOUT, status);
			}
		} catch (ApplicationException e) {
			throw e;
		} catch (SocketTimeoutException e) {
			throw new ApplicationException(
					HttpConstants.SOCKET_TIMEOUT_EXCEPTION, 503);
		} catch (SocketException e) {
			throw new ApplicationException(HttpConstants.SOCKET_EXCEPTION, -10);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw new ApplicationException(
					HttpConstants.MALFORMED_URL_EXCEPTION);
		} catch (IOException e) {
			throw new ApplicationException(HttpConstants.IO_EXCEPTION);
		} catch (Exception e) {
			e.printStackTrace();
			// Any other exception whose cause is a ConnectException is reported as no network;
			// everything else gets a generic message.
			if (e.getCause() instanceof ConnectException) {
				throw new ApplicationException(HttpConstants.NOT_NETWORK);
			} else {
				throw new ApplicationException(HttpConstants.OTHER_EXCEPTION);
			}
		} finally {
			// The body has already been copied into rtnString, so the stream can be closed and the
			// connection dropped on every path, success included.
			try {
				if (input != null)
					input.close();
				if (httpURLConnection != null)
					httpURLConnection.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return rtnString;
	}

	/**
	 * Sends a request to the address IP and streams the reply into RowDeserializer.Deserializer,
	 * which reads the rows itself; the reply is never returned as text.
	 */
	@Override
	public BufferedReader asyExchange(ExchangeParameter parameter,String IP) throws ApplicationException {
		HttpURLConnection httpURLConnection = null;
		InputStream input = null;
		BufferedReader bf = null;

		try {
			long startTime = System.currentTimeMillis(); // 获取开始时间
			// Overwrites the caller's parameter.url, so the same ExchangeParameter carries IP
			// afterwards.
			parameter.url = IP;
			System.out.println("asyExchange 发送值："+parameter.requestBody);
			httpURLConnection = getHttpconnect(parameter);
			int status = httpURLConnection.getResponseCode();
			switch (status) {
			case HttpURLConnection.HTTP_OK:
				input = httpURLConnection.getInputStream();
				long end = System.currentTimeMillis(); // 获取结束时间
				System.out.println("联网时长：" + (end - startTime)); // 输出程序运行时间
				System.out.println("data back success print  发送值："
						+ parameter.requestBody);
				// InputStreamReader here uses the platform default charset.
				bf = new BufferedReader(new InputStreamReader(input));

				// 读取返回数据，构造列表。
				RowDeserializer rowDeserializer = new RowDeserializer();
				rowDeserializer.Deserializer(bf, parameter);
				// The reader is closed before returning, so the returned BufferedReader cannot be
				// read further; a non-null result only shows that the 200 branch ran, and null
				// means an unlisted status.
				bf.close();
				break;
			case HttpURLConnection.HTTP_UNAUTHORIZED:
				throw new ApplicationException(HttpConstants.HTTP_UNAUTHORIZED,
						status);
			case HttpURLConnection.HTTP_BAD_REQUEST:
				throw new ApplicationException(HttpConstants.HTTP_BAD_REQUEST,
						status);
			case HttpURLConnection.HTTP_INTERNAL_ERROR:
				throw new ApplicationException(
						HttpConstants.HTTP_INTERNAL_ERROR, status);
			case HttpURLConnection.HTTP_NOT_FOUND:
				throw new ApplicationException(HttpConstants.HTTP_NOT_FOUND,
						status);
			case HttpURLConnection.HTTP_BAD_GATEWAY:
				throw new ApplicationException(HttpConstants.HTTP_BAD_GATEWAY,
						status);
			case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
				throw new ApplicationException(
						HttpConstants.HTTP_GATEWAY_TIMEOUT, status);
			}
		} catch (ApplicationException e) {
			throw e;
		} catch (SocketTimeoutException e) {
			throw new ApplicationException(
					HttpConstants.SOCKET_TIMEOUT_EXCEPTION, 503);
		} catch (SocketException e) {
			throw new ApplicationException(HttpConstants.SOCKET_EXCEPTION, -10);
		} catch (MalformedURLException e) {
			throw new ApplicationException(
					HttpConstants.MALFORMED_URL_EXCEPTION);
		} catch (IOException e) {
			throw new ApplicationException(HttpConstants.IO_EXCEPTION);
		} catch (Exception e) {
			e.printStackTrace();
			if (e.getCause() instanceof ConnectException) {
				throw new ApplicationException(HttpConstants.NOT_NETWORK);
			} else {
				throw new ApplicationException(HttpConstants.OTHER_EXCEPTION);
			}
		} finally {
			try {
				if (input != null)
					input.close();
				if (httpURLConnection != null)
					httpURLConnection.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bf;
	}

	/**
	 * Opens a request to connectUrl and hands the reply stream to the caller without reading it.
	 */
	@Override
	public InputStream getAttachMentInputStream(ExchangeParameter parameter) throws ApplicationException{
		HttpURLConnection httpURLConnection = null;
		InputStream input = null;
		try {
			long startTime = System.currentTimeMillis(); // 获取开始时间
			// Overwrites url, readerTimeout and entityName on the caller's parameter;
			// FunctionName, Method and requestBody are used as given.
			parameter.url = connectUrl;
			parameter.readerTimeout = -1;
			parameter.entityName = "T_User";
			httpURLConnection = getHttpconnect(parameter);
			int status = httpURLConnection.getResponseCode();
			switch (status) {
			case HttpURLConnection.HTTP_OK:
				httpURLConnection.getInputStream();
				long end = System.currentTimeMillis(); // 获取结束时间
				System.out.println("联网时长：" + (end - startTime)); // 输出程序运行时间
				input = httpURLConnection.getInputStream();
				break;
			case HttpURLConnection.HTTP_UNAUTHORIZED:
				throw new ApplicationException(HttpConstants.HTTP_UNAUTHORIZED,
						status);
			case HttpURLConnection.HTTP_BAD_REQUEST:
				throw new ApplicationException(HttpConstants.HTTP_BAD_REQUEST,
						status);
			case HttpURLConnection.HTTP_INTERNAL_ERROR:
				throw new ApplicationException(
						HttpConstants.HTTP_INTERNAL_ERROR, status);
			case HttpURLConnection.HTTP_NOT_FOUND:
				throw new ApplicationException(HttpConstants.HTTP_NOT_FOUND,
						status);
			case HttpURLConnection.HTTP_BAD_GATEWAY:
				throw new ApplicationException(HttpConstants.HTTP_BAD_GATEWAY,
						status);
			case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
				throw new ApplicationException(
						HttpConstants.HTTP_GATEWAY_TIMEOUT, status);
			}
		} catch (ApplicationException e) {
			throw e;
		} catch (SocketTimeoutException e) {
			throw new ApplicationException(
					HttpConstants.SOCKET_TIMEOUT_EXCEPTION, 503);
		} catch (SocketException e) {
			throw new ApplicationException(HttpConstants.SOCKET_EXCEPTION, -10);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw new ApplicationException(
					HttpConstants.MALFORMED_URL_EXCEPTION);
		} catch (IOException e) {
			throw new ApplicationException(HttpConstants.IO_EXCEPTION);
		} catch (Exception e) {
			if (e.getCause() instanceof ConnectException) {
				throw new ApplicationException(HttpConstants.NOT_NETWORK);
			} else {
				throw new ApplicationException(HttpConstants.OTHER_EXCEPTION);
			}
		} finally {
			// The connection is dropped only when no stream is handed out, since disconnecting
			// would also cut off the stream the caller is about to read.
			if (input == null && httpURLConnection != null)
				httpURLConnection.disconnect();
		}
		// On success the returned stream stays open and the caller must
		// close it. Statuses that are not listed return null.
		return input;
	}

	/**
	 * Sends one table operation to connectUrl and reports whether the server accepted it; on
	 * success resp carries the state but no data.
	 */
	@Override
	public <T> Resp<T> exchange(NativeOperatorTable nativeOperatorTable,
			ExchangeParameter parameter) throws ApplicationException {

		Resp<T> resp = new Resp<T>();

		// A null parameter is replaced by a fresh one, so callers may pass null and rely on the
		// fields set below.
		if (parameter == null)
			parameter = new ExchangeParameter();
		parameter.url = connectUrl;
		String requestBody = nativeOperatorTable.getOperatorContent();
		parameter.requestBody = requestBody;
		System.out.println("发送值1："+parameter.requestBody);
		String tableName = nativeOperatorTable.getTableName();
		parameter.entityName = tableName;
		parameter.errorKey = nativeOperatorTable.getErrorKey();

		String reponseBody = null;
		Log.v("发送数据：", requestBody + "");

		// Attachment rows go to BreakPointTransmission with entity name _Customs; every other
		// table goes to DataOperation. With a null operator content no request is sent and the
		// null reply throws just below.
		if (requestBody != null) {
			if ("T_Attachment".equals(tableName)) {
				parameter.FunctionName = "BreakPointTransmission";
				parameter.entityName = "_Customs";
				reponseBody = doExchange(parameter);// 同步
			} else {
				parameter.FunctionName = "DataOperation";
				reponseBody = doExchange(parameter);// 同步
			}
		}
		Log.v("返回数据：", reponseBody + "");

		if (reponseBody == null || reponseBody.equals(""))
			throw new ApplicationException("后台无返回数据！");
		try {
			JSONObject jsonObject = new JSONObject(reponseBody);
			Boolean state = jsonObject.getBoolean("State");
			resp.setState(state);
			if (state) {
				reponseBody = jsonObject.getString("Data");
			} else {
				String err = jsonObject.getString("ErrorMessage");
				resp.setErrorMessage(err);
				return resp;
			}

		} catch (JSONException e) {
			throw new ApplicationException("返回结果数据不是Json格式:" + e.getMessage());
		}
		return resp;
	}

	@Override
	public void setConnectUrl(String connectUrl) {
		this.connectUrl = connectUrl;
	}

	@Override
	public void setCookie(String cookie) {
		// the session cookie itself is not printed
		System.out.println("setRequestPropertycookie----------" + (cookie != null ? "***" : null));
		// Stored on the instance; with getInstance this cookie goes out on every later post and
		// get from any caller until it is set again.
		this.cookie = cookie;
	}

	/**
	 * Same flow as asyExchange, except that the rows go to RowDeserializer.Deserializertxl.
	 */
	@Override
	public BufferedReader asyExchangeTXL(ExchangeParameter parameter,String ip) throws ApplicationException {
		HttpURLConnection httpURLConnection = null;
		InputStream input = null;
		BufferedReader bf = null;

		try {
			long startTime = System.currentTimeMillis(); // 获取开始时间
			parameter.url = ip;
			System.out.println("asyExchange 发送值："+parameter.requestBody);
			httpURLConnection = getHttpconnect(parameter);
			int status = httpURLConnection.getResponseCode();
			switch (status) {
			case HttpURLConnection.HTTP_OK:
				input = httpURLConnection.getInputStream();
				long end = System.currentTimeMillis(); // 获取结束时间
				System.out.println("联网时长：" + (end - startTime)); // 输出程序运行时间
				System.out.println("data back success print  发送值："
						+ parameter.requestBody);
				bf = new BufferedReader(new InputStreamReader(input));

				// 读取返回数据，构造列表。
				RowDeserializer rowDeserializer = new RowDeserializer();
				rowDeserializer.Deserializertxl(bf, parameter);
				// As in asyExchange, the reader is closed here, so the returned reader only
				// signals that the 200 branch ran.
				bf.close();
				break;
			case HttpURLConnection.HTTP_UNAUTHORIZED:
				throw new ApplicationException(HttpConstants.HTTP_UNAUTHORIZED,
						status);
			case HttpURLConnection.HTTP_BAD_REQUEST:
				throw new ApplicationException(HttpConstants.HTTP_BAD_REQUEST,
						status);
			case HttpURLConnection.HTTP_INTERNAL_ERROR:
				throw new ApplicationException(
						HttpConstants.HTTP_INTERNAL_ERROR, status);
			case HttpURLConnection.HTTP_NOT_FOUND:
				throw new ApplicationException(HttpConstants.HTTP_NOT_FOUND,
						status);
			case HttpURLConnection.HTTP_BAD_GATEWAY:
				throw new ApplicationException(HttpConstants.HTTP_BAD_GATEWAY,
						status);
			case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
				throw new ApplicationException(
						HttpConstants.HTTP_GATEWAY_TIMEOUT, status);
			}
		} catch (ApplicationException e) {
			throw e;
		} catch (SocketTimeoutException e) {
			throw new ApplicationException(
					HttpConstants.SOCKET_TIMEOUT_EXCEPTION, 503);
		} catch (SocketException e) {
			throw new ApplicationException(HttpConstants.SOCKET_EXCEPTION, -10);
		} catch (MalformedURLException e) {
			throw new ApplicationException(
					HttpConstants.MALFORMED_URL_EXCEPTION);
		} catch (IOException e) {
			throw new ApplicationException(HttpConstants.IO_EXCEPTION);
		} catch (Exception e) {
			e.printStackTrace();
			if (e.getCause() instanceof ConnectException) {
				throw new ApplicationException(HttpConstants.NOT_NETWORK);
			} else {
				throw new ApplicationException(HttpConstants.OTHER_EXCEPTION);
			}
		} finally {
			try {
				if (input != null)
					input.close();
				if (httpURLConnection != null)
					httpURLConnection.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bf;
	}
}
