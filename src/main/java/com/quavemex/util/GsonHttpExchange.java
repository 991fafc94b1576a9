/*
 * Sends form-encoded POST requests over HttpURLConnection to one server URL held on a shared
 * instance. It turns each response into a string, a Boolean, a Gson-parsed object, a raw stream,
 * or rows handed to RowDeserializer. Every public path copies connectUrl into the
 * ExchangeParameter and calls getHttpconnect, which opens the connection and writes the body; the
 * caller then reads the status code, which completes the exchange. A successful "Login" call
 * stores the session cookie, and getHttpconnect sends it on later calls except Login and LogError.
 * The HTTP statuses in each switch and the network exceptions become ApplicationException carrying
 * HttpConstants messages, so connectUrl must be set before any exchange.
 */
package com.quavemex.util;

import android.database.SQLException;
import android.net.Uri;
import android.util.Log;

import com.quavemex.stateorgans.table.NativeOperatorTable;
import com.quavemex.util.exception.ApplicationException;
import com.quavemex.util.log.FileLog;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonHttpExchange {
	/**
	 * Connect timeout of 20 seconds for every connection; the read timeout comes from each
	 * request's readerTimeout instead.
	 */
	private final int timeOut = 20 * 1000;
	/**
	 * Holds only the name=value part of the Set-Cookie header from the last successful Login, and
	 * stays null until then; every caller shares it through the single instance.
	 */
	public String cookie = null;
	public String connectUrl;
	private static GsonHttpExchange gsonTemplate;

	private GsonHttpExchange() {
	}

	public void setConnectUrl(String url) {
		this.connectUrl = url;
	}

	/**
	 * Created on first call and then reused, so cookie and connectUrl are shared by all users of
	 * getInstance.
	 */
	public static GsonHttpExchange getInstance() {
		if (gsonTemplate == null) {
			gsonTemplate = new GsonHttpExchange();
		}
		return gsonTemplate;
	}

	/**
	 * 网络通讯
	 * 
	 * @param exchangeParameter
	 *            请求参数
	 * @return
	 * @throws ApplicationException
	 */
	public String doExchange(ExchangeParameter exchangeParameter)
			throws ApplicationException {
		String rtnString = null;
		HttpURLConnection httpURLConnection = null;
		InputStream inputStream = null;
		ByteArrayOutputStream outputStream = null;
		try {
			// Any url the caller put in the parameter is overwritten here, so only connectUrl is
			// ever contacted.
			exchangeParameter.url = this.connectUrl;
			httpURLConnection = getHttpconnect(exchangeParameter);
			int status = httpURLConnection.getResponseCode();
			// Only 200 reads the body; statuses not listed in the switch below (for example 201 or
			// 403) throw nothing and return null.
			if (status == 200) {
				if (exchangeParameter.FunctionName.equals("Login")) {
					String mCookie = httpURLConnection
							.getHeaderField("Set-Cookie");
					if (mCookie != null) {
						// Keeps the text before the first semicolon, e.g. "SID=abc; Path=/"
						// becomes "SID=abc", dropping the cookie attributes; a header without ';'
						// is kept whole.
						int end = mCookie.indexOf(";");
						this.cookie = end >= 0 ? mCookie.substring(0, end)
								: mCookie;
					}
				}
				inputStream = httpURLConnection.getInputStream();
				byte[] data = new byte[1024];
				int length = -1;
				outputStream = new ByteArrayOutputStream();
				// Copies the body in chunks of up to 1024 bytes until read returns -1 at end of
				// stream.
				while ((length = inputStream.read(data)) != -1) {
					outputStream.write(data, 0, length);
				}
				outputStream.flush();
				// Decodes with the platform default charset, not the UTF-8 used to encode the
				// request.
				rtnString = new String(outputStream.toByteArray());

				System.out.println("rtnString---" + rtnString);
				outputStream.close();
				inputStream.close();
			} else {
				switch (status) {
				case 400:
					throw new ApplicationException(HttpConstants.HTTP_BAD_REQUEST, status);
				case 401:
					throw new ApplicationException(HttpConstants.HTTP_UNAUTHORIZED, status);
				case 404:
					throw new ApplicationException(HttpConstants.HTTP_NOT_FOUND, status);
				case 500:
					throw new ApplicationException(HttpConstants.HTTP_INTERNAL_ERROR, status);
				case 502:
					throw new ApplicationException(HttpConstants.HTTP_BAD_GATEWAY, status);
				case 504:
					throw new ApplicationException(HttpConstants.HTTP_GATEWAY_TIMEOUT, status);
				}

			}
		} catch (SocketTimeoutException sto) {
			throw new ApplicationException(HttpConstants.SOCKET_TIMEOUT_EXCEPTION, 503);
		} catch (SocketException se) {
			throw new ApplicationException(HttpConstants.SOCKET_EXCEPTION, -10);
		} catch (MalformedURLException URLe) {
			throw new ApplicationException(HttpConstants.MALFORMED_URL_EXCEPTION);
		} catch (IOException ioe) {
			throw new ApplicationException(HttpConstants.IO_EXCEPTION);
		} catch (SQLException sqlException) {
			System.out.println("e" + sqlException.getMessage());
			throw new ApplicationException(HttpConstants.OTHER_EXCEPTION);
		} catch (ApplicationException ae) {
			throw ae;
		} catch (Exception e) {
			System.out.println("e" + e.getMessage());
			throw new ApplicationException(HttpConstants.OTHER_EXCEPTION);
		} finally {
			// Runs on every path; if closing fails, the IO_EXCEPTION thrown here replaces whatever
			// exception the try block threw.
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (httpURLConnection != null) {
					httpURLConnection.disconnect();
				}
			} catch (IOException e) {
				throw new ApplicationException(HttpConstants.IO_EXCEPTION);
			}
		}
		return rtnString;
	}

	/**
	 * 功能调用
	 * 
	 * @param postData
	 * @param callMethodName
	 * @return
	 * @throws ApplicationException
	 */
	public <T> T exchange(Object postData, int readertimeout,
			String callMethodName, Class<T> returnType, Class<?> entityNameClass, long userId)
			throws ApplicationException {
		// Serializes postData, sends it as callMethodName for the entity, and unwraps the server
		// envelope {"State":bool,"Data":...}. For example, {"State":true,"Data":"{\"id\":5}"} with
		// returnType Foo parses the Data text into Foo. A Boolean returnType gets State itself,
		// and String gets the raw Data text.
		Gson gson = new Gson();
		String postDataStr = null;
		try {
			// String bodies go as they are and others become JSON through Gson; a null postData or
			// a failed serialization leaves the body null, so PostData is sent empty.
			if (postData != null) {
				if (postData.getClass().equals(String.class)) {
					postDataStr = postData.toString();
				} else {
					postDataStr = gson.toJson(postData);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// entityNameClass must be non-null; only its simple name is sent, e.g. com.x.T_Order
		// becomes "T_Order".
		String entityName = entityNameClass.getSimpleName();
		ExchangeParameter exchangeParameter = new ExchangeParameter();
		exchangeParameter.FunctionName = callMethodName;
		exchangeParameter.url = connectUrl;
		exchangeParameter.requestBody = postDataStr;
		exchangeParameter.readerTimeout = readertimeout;
		exchangeParameter.userId = userId;
		exchangeParameter.entityName = entityName;
		long starttime = System.currentTimeMillis();
		String result = doExchange(exchangeParameter);
		long end = System.currentTimeMillis();
		Log.v("发送数据：", callMethodName + "  " + postDataStr);
		Log.v("返回数据：", String.valueOf(result));
		System.out.println("耗时：" + (end - starttime));
		// With a null returnType the request is still sent and its result discarded.
		if (returnType == null) {
			return null;
		}
		T t = null;
		if (result != null && !result.equals("")) {
			try {
				JSONObject jsonRtn = new JSONObject(result);
				Boolean state = jsonRtn.getBoolean("State");
				// Unchecked cast; it is returned only when returnType is Boolean and is
				// overwritten on every other path.
				t = (T) state;
				if (Boolean.class == returnType) {
					return t;
				}
				// A false State yields null for every returnType other than Boolean, without
				// reading Data.
				if (!state) {
					return null;
				}
				// A missing Data key throws JSONException, which is reported as a non-JSON result.
				result = jsonRtn.getString("Data");
				Log.v("数据：", result);
			} catch (JSONException e) {
				throw new ApplicationException("返回结果数据不是Json格式:"
						+ e.getMessage());
			}
			if (String.class == returnType) {
				t = (T) result;
			} else {
				t = gson.fromJson(result, returnType);
			}
		} else {
			// Reached on an empty body or a null result, e.g. an unlisted non-200 status in
			// doExchange.
			throw new ApplicationException("后台无返回数据！");
		}
		return t;
	}

	/**
	 * Sends one stored operation row and returns the server's State; a false result may leave the
	 * server's error key in exchangeParameter.errorKey for the caller to read.
	 */
	public boolean exchange(NativeOperatorTable nativeOperatorTable,
			ExchangeParameter exchangeParameter) throws ApplicationException {
		if (exchangeParameter == null) {
			exchangeParameter = new ExchangeParameter();
		}
		String result = null;

		exchangeParameter.url = connectUrl;
		exchangeParameter.requestBody = nativeOperatorTable.getOperatorContent();
		exchangeParameter.entityName = nativeOperatorTable.getTableName();
		exchangeParameter.errorKey = nativeOperatorTable.getErrorKey();
		Log.v("发送数据：", String.valueOf(exchangeParameter.requestBody));

		// A null operator content sends nothing, so result stays null and the no-data exception
		// below is thrown.
		if (exchangeParameter.requestBody != null) {
			// Attachment rows go to BreakPointTransmission with entity "_Customs"; every other
			// table goes to DataOperation under its own table name.
			if ("T_Attachment".equals(exchangeParameter.entityName)) {
				exchangeParameter.FunctionName = "BreakPointTransmission";
				exchangeParameter.entityName = "_Customs";
				result = doExchange(exchangeParameter);
			} else {
				exchangeParameter.FunctionName = "DataOperation";
				result = doExchange(exchangeParameter);
			}
		}

		Log.v("返回数据：", String.valueOf(result));
		if (result != null && !result.equals("")) {
			try {
				JSONObject jsonRtn = new JSONObject(result);
				boolean state = jsonRtn.getBoolean("State");
				// Data is read before State is checked, so a response without Data throws even
				// when State is true.
				result = jsonRtn.getString("Data");
				Log.v("数据：", result);
				if (state) {
					return true;
				} else {
					try {
						// When State is false, a numeric Data such as "42" becomes the new
						// errorKey; non-numeric Data keeps the table's key.
						exchangeParameter.errorKey = Long.valueOf(result);
					} catch (Exception e) {
					}
					return false;
				}
			} catch (JSONException e) {
				throw new ApplicationException("返回结果数据不是Json格式:"
						+ e.getMessage());
			}
		} else {
			throw new ApplicationException("后台无返回数据！");
		}
	}

	/**
	 * Returns the open response stream, so the caller owns it and must close it. The entity is
	 * always "T_User", and readerTimeout -1 skips setReadTimeout.
	 */
	public InputStream getAttachMentInputStream(
			ExchangeParameter exchangeParameter) throws ApplicationException {
		InputStream inputStream = null;
		HttpURLConnection httpURLConnection = null;
		try {
			long before = System.currentTimeMillis();
			exchangeParameter.url = connectUrl;
			exchangeParameter.readerTimeout = -1;
			exchangeParameter.entityName = "T_User";
			httpURLConnection = getHttpconnect(exchangeParameter);

			int status = httpURLConnection.getResponseCode();
			if (status == 200) {
				inputStream = httpURLConnection.getInputStream();
				long now = System.currentTimeMillis();
				System.out.println("联网时长：" + (now - before));
				inputStream = httpURLConnection.getInputStream();
			} else {
				switch (status) {
				case 400:
					throw new ApplicationException(HttpConstants.HTTP_BAD_REQUEST, status);
				case 401:
					throw new ApplicationException(HttpConstants.HTTP_UNAUTHORIZED, status);
				case 404:
					throw new ApplicationException(HttpConstants.HTTP_NOT_FOUND, status);
				case 500:
					throw new ApplicationException(HttpConstants.HTTP_INTERNAL_ERROR, status);
				case 502:
					throw new ApplicationException(HttpConstants.HTTP_BAD_GATEWAY, status);
				case 504:
					throw new ApplicationException(HttpConstants.HTTP_GATEWAY_TIMEOUT, status);
				}

			}
		} catch (SocketTimeoutException sto) {
			throw new ApplicationException(HttpConstants.SOCKET_TIMEOUT_EXCEPTION, 503);
		} catch (SocketException se) {
			throw new ApplicationException(HttpConstants.SOCKET_EXCEPTION, -10);
		} catch (MalformedURLException URLe) {
			FileLog.fLogException(URLe);
			throw new ApplicationException(HttpConstants.MALFORMED_URL_EXCEPTION);
		} catch (IOException ioe) {
			throw new ApplicationException(HttpConstants.IO_EXCEPTION);
		} catch (ApplicationException ae) {
			throw ae;
		} catch (Exception e) {
			throw new ApplicationException(HttpConstants.OTHER_EXCEPTION);
		} finally {
			// Disconnects only when no stream was obtained, so a returned stream stays usable; an
			// unlisted non-200 status disconnects and returns null.
			if (inputStream == null && httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}
		return inputStream;
	}

	/**
	 * Passes the response reader and the parameter to RowDeserializer.Deserializer, which consumes
	 * the body.
	 */
	public BufferedReader asyExchange(ExchangeParameter exchangeParameter)
			throws ApplicationException {
		HttpURLConnection httpURLConnection = null;
		InputStream inputStream = null;
		BufferedReader in = null;
		try {
			long starTime = System.currentTimeMillis();
			exchangeParameter.url = connectUrl;
			httpURLConnection = getHttpconnect(exchangeParameter);
			int status = httpURLConnection.getResponseCode();
			System.out.println("status---" + status);
			if (status == 200) {
				inputStream = httpURLConnection.getInputStream();
				long endTime = System.currentTimeMillis();
				System.out.println("联网时长：" + (endTime - starTime));
				System.out.println("发送值：" + exchangeParameter.requestBody);
				in = new BufferedReader(new InputStreamReader(inputStream));
				RowDeserializer rowDeserializer = new RowDeserializer();
				System.out.println("----Deserializer前");
				rowDeserializer.Deserializer(in, exchangeParameter);
				System.out.println("----Deserializer后 ");
				// The reader is closed here, and the finally block also closes the stream and
				// disconnects, so the returned reader cannot be read again.
				in.close();
			} else {
				switch (status) {
				case 400:
					throw new ApplicationException(HttpConstants.HTTP_BAD_REQUEST, status);
				case 401:
					throw new ApplicationException(HttpConstants.HTTP_UNAUTHORIZED, status);
				case 404:
					throw new ApplicationException(HttpConstants.HTTP_NOT_FOUND, status);
				case 500:
					throw new ApplicationException(HttpConstants.HTTP_INTERNAL_ERROR, status);
				case 502:
					throw new ApplicationException(HttpConstants.HTTP_BAD_GATEWAY, status);
				case 504:
					throw new ApplicationException(HttpConstants.HTTP_GATEWAY_TIMEOUT, status);
				}

			}
		} catch (SocketTimeoutException sto) {
			throw new ApplicationException(HttpConstants.SOCKET_TIMEOUT_EXCEPTION, 503);
		} catch (SocketException se) {
			throw new ApplicationException(HttpConstants.SOCKET_EXCEPTION, -10);
		} catch (MalformedURLException URLe) {
			FileLog.fLogException(URLe);
			throw new ApplicationException(HttpConstants.MALFORMED_URL_EXCEPTION);
		} catch (IOException ioe) {
			throw new ApplicationException(HttpConstants.IO_EXCEPTION);
		} catch (ApplicationException ae) {
			throw ae;
		} catch (Exception e) {
			System.out.println("e--------" + e.toString());
			throw new ApplicationException(HttpConstants.OTHER_EXCEPTION);
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (httpURLConnection != null) {
					httpURLConnection.disconnect();
				}
			} catch (IOException e) {
				throw new ApplicationException(HttpConstants.IO_EXCEPTION);
			}
		}
		return in;
	}

	/**
	 * 发送请求生成httpconnect
	 * 
	 * @param parameter
	 *            请求参数
	 * @return
	 * @throws IOException
	 */
	@SuppressWarnings("resource")
	private HttpURLConnection getHttpconnect(ExchangeParameter parameter)
			throws IOException {
		// Opens the connection, writes the body and returns without reading the response, so the
		// caller's getResponseCode is what sends and completes the request. Example body:
		// FunctionName=Login&ErrorKey=0&LoginUserID=0&EntityName=T_User&PostData=%7B%7D.
		long userId = parameter.userId;
		String entityName = parameter.entityName;
		long errorKey = parameter.errorKey;
		int readertimeout = parameter.readerTimeout;
		String requestBody = parameter.requestBody;
		String callMethodName = parameter.FunctionName;
		String strUrl = parameter.url;
		URL url = null;
		HttpURLConnection con = null;
		DataOutputStream os = null;
		try {
			url = new URL(strUrl);
			con = (HttpURLConnection) url.openConnection();
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setUseCaches(false);
			con.setConnectTimeout(timeOut);
			// Zero or a negative value leaves HttpURLConnection's default read timeout, which is
			// 0, meaning no limit.
			if (readertimeout > 0) {
				con.setReadTimeout(readertimeout);
			}
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// The cookie is left off Login and LogError; callMethodName must be non-null once a
			// cookie exists, or equals throws.
			if (cookie != null) {
				if (!callMethodName.equals("Login")
						&& !callMethodName.equals("LogError")) {
					System.out.println("加入 cookie===" + cookie);
					con.setRequestProperty("Cookie", cookie);
				}

			}
			con.connect();

			os = new DataOutputStream(con.getOutputStream());
			// Only PostData is percent-encoded with Uri.encode; the other values are joined raw,
			// so they must not contain '&' or '='.
			String postData = "FunctionName=" + callMethodName + "&"
					+ "ErrorKey=" + errorKey + "&" + "LoginUserID=" + userId
					+ "&" + "EntityName=" + entityName + "&" + "PostData=";
			if (requestBody != null) {
				postData += Uri.encode(requestBody);
			}
			os.write(postData.getBytes("UTF-8"));

			/****************************** 传输 *********************************/
		} catch (IOException e) {
			throw e;
		} finally {
			// Flushing and closing in finally pushes the whole body out before the connection is
			// returned.
			if (os != null) {
				try {
					os.flush();
					os.close();
					os = null;
				} catch (IOException e) {
					throw e;
				}
			}
		}
		return con;
	}

	/**
	 * Fixed messages for ApplicationException, one per HTTP status or exception kind mapped above.
	 */
	static class HttpConstants {

		public static String HTTP_BAD_GATEWAY = "网关错误！";
		public static String HTTP_GATEWAY_TIMEOUT = "网关超时请求！";
		public static String HTTP_BAD_REQUEST = "错误的请求！";
		public static String HTTP_INTERNAL_ERROR = "服务器内部错误！";
		public static String HTTP_UNAUTHORIZED = "没有认证！";
		public static String HTTP_NOT_FOUND = "访问的文件不存在！";
		public static String SOCKET_TIMEOUT_EXCEPTION = "网络连接超时，请稍候重试！";
		public static String SOCKET_EXCEPTION = "网络连接异常，请设置手机网络！";
		public static String MALFORMED_URL_EXCEPTION = "请求的文件不存在！";
		public static String IO_EXCEPTION = "输入网址出错！";
		public static String OTHER_EXCEPTION = "请求失败！";
	}
}
