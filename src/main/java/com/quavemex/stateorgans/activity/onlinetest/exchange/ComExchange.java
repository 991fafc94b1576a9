/*
 * Connects screens to the remote service and to the local SQLite store. Most HTTP calls go through
 * one ControlExchangeInterface from ControlExchangeFactory, and all table access goes through one
 * SqliteHelper. sendErrorMessage passes failed responses to a Handler, which toasts the text; for
 * the login-timeout message it also opens a re-login dialog that runs LoginToSession. Login
 * payloads carry a doubly Base64-encoded password, telephony identifiers and Build fields. Primary
 * keys come from server-granted ranges kept in AsynKeyTable, and offline operations are queued in
 * NativeOperatorTable before the submit service starts. The context, helper, userId, activity and
 * cached key range are shared across these paths.
 */
package com.quavemex.stateorgans.activity.onlinetest.exchange;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.onlinetest.exchange.factory.ControlExchangeFactory;
import com.quavemex.stateorgans.activity.onlinetest.exchange.factory.ControlExchangeInterface;
import com.quavemex.stateorgans.app.QXTApp;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.datamanager.SqliteHelper;
import com.quavemex.stateorgans.entity.T_User;
import com.quavemex.stateorgans.table.AsynKeyTable;
import com.quavemex.stateorgans.table.NativeOperatorTable;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.stateorgans.table.TableVersion;
import com.quavemex.util.AnnotationColumns;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.DateUtils;
import com.quavemex.util.ExchangeParameter;
import com.quavemex.util.PackageManagerInfo;
import com.quavemex.util.PathUtil;
import com.quavemex.util.breakpoint.T_sendLog;
import com.quavemex.util.constants.ComConstants;
import com.quavemex.util.constants.DirsUtil;
import com.quavemex.util.exception.ApplicationException;
import com.quavemex.util.log.FileLog;
import com.quavemex.util.submitservice.SubmitService;
import com.google.gson.Gson;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComExchange {
	/**
	 * Appended between the two Base64 passes in BaseEncode and removed again in BaseDeCode, so
	 * both methods depend on the same value; changing it makes previously encoded passwords decode
	 * wrongly.
	 */
	private static String quavemex="PLACEHOLDER_SALT";
	/**
	 * Host for the re-login dialog and the LoginToSession progress dialog. Only sendRequestObject
	 * with a template id assigns it, and while it is null the handler shows just the toast.
	 */
	public Activity activity;
	public ControlExchangeInterface gsonHttpExchange = null;
	public SqliteHelper sqliteHelper = null;
	/**
	 * Read timeout in milliseconds for getDateTime and for both table-synchronisation requests.
	 */
	private int timeout = 60000;

	public Context context;

	
	public PathUtil pathUtil;

	/**
	 * The factory is asked for implementation 1. userId is read from shared preferences once here,
	 * defaulting to 0, so this instance never sees a later change to the stored value.
	 */
	public ComExchange(SqliteHelper sqliteHelper, Context context) {
		this.sqliteHelper = sqliteHelper;
		this.gsonHttpExchange = ControlExchangeFactory.getFactory(1);
		this.context = context;
		this.userId = SharedConfiger.getLongValue(context, "userId", 0L);
	}

	public void setConnectUrl(PathUtil pathUtil) {
		

	}
	public void setConnectUrl(Context context) {
		

	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object and
	 * throws if that thread has none. ComExchange must therefore be built on a looper thread,
	 * normally the main one; error messages posted from background threads are then shown there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Every sender puts the server's error text in obj and what is never checked; a
			// non-String obj would fail this cast.
			final String errorMsg = (String) msg.obj;
			Toast.makeText(context, "" + errorMsg, Toast.LENGTH_SHORT).show();
			// Only this exact text opens the re-login dialog; any other error stops after the
			// toast.
			if ("登录超时，请重新登录!".equals(errorMsg)) {
				if (activity != null && activity instanceof Activity) {

					LayoutInflater _inflater = (LayoutInflater) activity
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View view = _inflater.inflate(R.layout.login_dialog, null);
					final CMCPSystemDialog dialog = CMCPSystemDialog
							.getCMCPSystemDialogForView(activity, true, view);
					final TextView username = (TextView) view
							.findViewById(R.id.username);
					// The name shown and later submitted is the value stored under the "loginNane"
					// key, read with that exact spelling; what the view holds at confirm time is
					// not read back.
					final String usernameString = SharedConfiger.getString(context,"loginNane");
					username.setText(usernameString);
					EditText password = (EditText) view
							.findViewById(R.id.password);

					dialog.setTitle_string("登录");

					dialog.setLeftBtListenerAndValue("取消",
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();

								}
							});
					final EditText finalPassword = password;
					dialog.setRightBtListenerAndValue("确定",
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// A blank or whitespace-only password keeps the dialog open
									// with a prompt instead of sending a request.
									if (finalPassword.getText().toString()
											.trim().equals("")) {
										Toast.makeText(context, "请输入密码！",
												Toast.LENGTH_SHORT).show();
									} else {
										dialog.dismiss();
										// loginToUser encodes the password and adds identifiers,
										// and setTerminalInfo then needs the activity for display
										// metrics. The request runs on LoginToSession so the
										// network call stays off the main thread.
										T_User t_User = loginToUser(
												usernameString.trim(),
												finalPassword.getText()
														.toString().trim(),
												activity);
										t_User = setTerminalInfo(t_User,
												activity);
										new LoginToSession().execute(t_User);
									}

								}
							});

					dialog.show();
				}

			}

		};
	};

	@SuppressWarnings("unused")
	public String formatUrl(String url) throws UnsupportedEncodingException {
		int len = url.lastIndexOf("/");
		String dir = url.substring(0, len + 1);
		String dir2 = url.substring(len + 1, url.length());
		String dirsum = dir + URLEncoder.encode(dir2, "UTF-8");
		System.out.println("dir" + dirsum);
		return dirsum;
	}

	/**
	 * Returns a two-element array: a status first, then either data or a message. The cases are -1
	 * with a message when storage is short, 200 with the open response stream, or the HTTP code
	 * with a message. For 200 the connection is left open and the caller owns the stream.
	 */
	public Object[] getImageStream(String path) throws Exception {
		System.out.println("path=" + path);
		String s = formatUrl(path);
		System.out.println("path==---url=" + s);
		URL url = new URL(s);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(15000);
		conn.setRequestMethod("GET");

		// Reading the content length opens the connection. It is -1 when the server sends no
		// length, and -1 always passes the space check below because free space is never negative.
		int fileSize = conn.getContentLength();

		System.out.println("fileSize==" + fileSize);
		boolean isHashMore = ComExchange.isHasMoreAvaliableSpace(fileSize);
		Object[] objs;
		if (!isHashMore) {
			objs = new Object[] { -1, "存储空间不足!" };
			conn.disconnect();
		} else {

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				objs = new Object[] { 200, conn.getInputStream() };
			} else {
				objs = new Object[] { conn.getResponseCode(),
						("网络异常:返回码" + conn.getResponseCode()) };
				conn.disconnect();
			}
		}
		return objs;

	}

	/**
	 * Compares free bytes (available blocks times block size) with the requested size. It checks
	 * external storage when DirsUtil.hasSd is set and the data directory otherwise. The product is
	 * taken in long, so large volumes do not overflow. Example: 1000 free blocks of 4096 bytes
	 * give 4,096,000 bytes, so a 5,000,000-byte file returns false; a size exactly equal to the
	 * free space returns true.
	 */
	public static boolean isHasMoreAvaliableSpace(int fileSize) {

		boolean muchSpace = true;
		long defSize = fileSize;
		if (DirsUtil.hasSd) {
			File path = Environment.getExternalStorageDirectory();

			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			long bignumber = availableBlocks * blockSize;

			muchSpace = bignumber < defSize ? false : true;
		} else {
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			muchSpace = (availableBlocks * blockSize) < defSize ? false : true;
		}

		return muchSpace;
	}

	/**
	 * Builds a loose JSON body keyed ID when isFromRec is true and AccID otherwise (attachment 42
	 * from rec gives {ID:'42'}) and posts it to the OA address. On success, backslashes in the
	 * returned path become forward slashes, so "a\b\c.doc" becomes "a/b/c.doc". Errors are already
	 * toasted inside sendRequestObject.
	 */
	public Resp<String> GetFlieDataForOA(Long attachment, boolean isFromRec)
			throws ApplicationException {
		String send;
		if (isFromRec) {
			send = new StringBuffer().append("{ID:'").append(attachment)
					.append("'}").toString();
		} else {
			send = new StringBuffer().append("{AccID:'").append(attachment)
					.append("'}").toString();
		}

		Resp<String> data = sendRequestObject(send, "/File/DownloadFile",
				"POST", String.class, ComConstants.IPADDRESSForOA);

		if (data != null && data.getState()) {
			data.setData(data.getData().replace("\\", "/"));

		}
		return data;
	}

	/**
	 * Posts the log with a 30-second timeout under "mobExcepLog" and returns the server's Boolean;
	 * a false state is toasted through sendErrorMessage.
	 */
	public boolean sendLog(T_sendLog user) throws ApplicationException {
		Resp<Boolean> data;

		data = gsonHttpExchange.exchange(user, 30000, "mobExcepLog",
				Boolean.class, T_User.class);

		return sendErrorMessage(data);
	}

	/**
	 * Returns the payload only when the state is true. A false state posts the error text to the
	 * handler as what 1 and returns null. A null response also returns null but without any
	 * message, so the result alone does not tell the two cases apart.
	 */
	public <T> T sendErrorMessage(Resp<T> data) {
		T t = null;
		if (data != null) {
			if (data.getState()) {
				t = data.getData();
			} else {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = data.getErrorMessage();
				this.handler.sendMessage(msg);
			}
		}
		return t;
	}

	/**
	 * Unlike sendRequestObject, this does not route failures to the handler; callers such as
	 * LoginToSession read the state themselves.
	 */
	public Resp<T_User> login(T_User user) throws ApplicationException {
		Resp<T_User> t_user;
		t_user = gsonHttpExchange.exchange(user, "/LoginApi/UserLogin", "POST",
				T_User.class);
		return t_user;

	}
	/**
	 * Same payload as login, but posted to the OA login path at the OA address.
	 */
	public Resp<T_User> loginOa(T_User user) throws ApplicationException {
		Resp<T_User> t_user;
		t_user = gsonHttpExchange.exchange(user, "/LoginApi/OAUserLogin", "POST",
				T_User.class,ComConstants.IPADDRESSForOA);
		return t_user;
		
	}

	/**
	 * Joins the map as key=value pairs, each followed by '&', so {a=1, b=2} becomes "a=1&b=2&"
	 * with a trailing ampersand. Values are not URL-encoded and the order follows the map's
	 * iteration. The path here has no leading slash, unlike the T_User overload.
	 */
	public Resp<T_User> login(Map<String, Object> requestParamsMap)
			throws ApplicationException {

		Resp<T_User> t_user;

		Iterator<Map.Entry<String, Object>> it = requestParamsMap.entrySet()
				.iterator();
		StringBuffer params = new StringBuffer();
		while (it.hasNext()) {
			Map.Entry<String, Object> element = it.next();
			params.append(element.getKey());
			params.append("=");
			params.append(element.getValue());
			params.append("&");
		}

		t_user = gsonHttpExchange.exchange(params.toString(),
				"LoginApi/UserLogin", "POST", T_User.class);

		return t_user;

	}

	/**
	 * Records the activity first so that a login-timeout failure in this response can open the
	 * re-login dialog on it. The template id is sent as its decimal string with a 15-second
	 * timeout.
	 */
	public <T> Resp<T> sendRequestObject(Object send, int templateId,
			String FunctionName, Class<T> clazz, Activity activity)
			throws ApplicationException {
		this.activity = activity;
		Resp<T> data;
		data = gsonHttpExchange.exchange(send, 15000, String.valueOf(templateId), clazz, FunctionName);
		sendErrorMessage(data);
		return data;
	}

	@SuppressWarnings("unused")
	public <T> RespTest exchangeT(Object src, String functionName,
			String Method, Class<T> clazz) throws ApplicationException {
		// checkNet returns an object only when offline. A non-null value therefore skips the
		// request and returns an empty RespTest whose data is null; otherwise the delegate's
		// result is returned.
		RespTest data1 = checkNet(clazz);
		if (data1 == null) {
			RespTest data = gsonHttpExchange.exchangeT(src, functionName,
					Method, clazz);
			data1 = data;
		}
		
		return data1;

	}
	@SuppressWarnings("unused")
	public <T> RespTest checkNet(Class<T> clazz) {
		RespTest test = null;
		if (!isNetworkConnected()) {
			test = new RespTest();
			test.data = null;
			
		}
		return test;
	}

	

	/**
	 * A network that is still connecting counts as connected here, whereas isConnectInternet uses
	 * isAvailable instead.
	 */
	public boolean isNetworkConnected() {  
	    ConnectivityManager cm = (ConnectivityManager) context  
	            .getSystemService(Context.CONNECTIVITY_SERVICE);  
	    NetworkInfo ni = cm.getActiveNetworkInfo();  
	    return ni != null && ni.isConnectedOrConnecting();  
	}  
	/**
	 * Same offline short-circuit as exchangeT, but the list is sent through the delegate's POST
	 * variant.
	 */
	public <T> RespTest exchangeTPost(ArrayList<String> src, String functionName,
			String Method, Class<T> clazz) throws ApplicationException {
		RespTest data1 = checkNet(clazz);
		if (data1 == null) {
			RespTest data = gsonHttpExchange.exchangeTpost(src, functionName,
					Method, clazz);
			data1 = data;
		}
		
		return data1;
	}
	/**
	 * The response is returned whether or not it succeeded; on failure the error text has already
	 * been queued for a toast.
	 */
	public <T> Resp<T> sendRequestObject(Object send, String FunctionName,
			String Method, Class<T> clazz) throws ApplicationException {
		Resp<T> data;

		data = gsonHttpExchange.exchange(send, FunctionName, Method, clazz);

		sendErrorMessage(data);
		return data;
	}

	/**
	 * Takes a reflective Type so that generic results such as lists can be parsed, which a Class
	 * cannot express.
	 */
	public <T> Resp<T> sendRequestObject(Object send, String FunctionName,
			String Method, Type type) throws ApplicationException {
		Resp<T> data;

		data = gsonHttpExchange.exchange(send, FunctionName, Method, type);

		sendErrorMessage(data);
		return data;
	}

	/**
	 * Same as the Class overload, but sent to the given base address rather than the delegate's
	 * default.
	 */
	public <T> Resp<T> sendRequestObject(Object send, String FunctionName,
			String Method, Class<T> clazz, String ip)
			throws ApplicationException {
		Resp<T> data;

		data = gsonHttpExchange.exchange(send, FunctionName, Method, clazz, ip);

		sendErrorMessage(data);
		return data;
	}

	/**
	 * Sends the count inside the Version_Sdk_Int field of a T_User under template "2" and function
	 * "LogError". An ApplicationException is printed and yields false.
	 */
	public Boolean logError(String userName_et, long count) {
		T_User t_User = new T_User();
		t_User.setUser_Code(userName_et);
		t_User.setVersion_Sdk_Int(count + "");
		boolean b = false;
		try {
			Resp<Boolean> t_user = gsonHttpExchange.exchange(t_User, 15000,
					"2", Boolean.class, "LogError");
			b = t_user.getState();

		} catch (ApplicationException e) {

			e.printStackTrace();
		}
		return b;
	}

	/**
	 * Runs the re-login request off the main thread. activity must be set, because onPreExecute
	 * shows a progress dialog on it.
	 */
	class LoginToSession extends AsyncTask<T_User, Void, Resp<T_User>> {
		CMCPSystemDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = CMCPSystemDialog.getCMCPSystemDialog(activity, CMCPSystemDialog.DIALOG_PROGRESS, false);
			dialog.setContent("正在为您登录,请稍候...");
			dialog.setTitle_string("系统登录");
			dialog.show();
		}

		@Override
		protected void onPostExecute(Resp<T_User> result) {
			super.onPostExecute(result);
			if (dialog != null) {
				dialog.dismiss();
			}
			// A false state goes back through the handler, so another timeout reply reopens the
			// login dialog.
			if (result != null) {

				if (!result.getState()) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = "" + result.getErrorMessage();
					handler.sendMessage(msg);

				} else {
					Toast.makeText(context, "登录成功！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "登录没有返回数据！", Toast.LENGTH_SHORT).show();
			}

			// The submit service is started whatever the login outcome, including a null result.
			Intent intentService = new Intent();
			intentService.setClass(context, SubmitService.class);
			context.startService(intentService);
		}

		@Override
		protected Resp<T_User> doInBackground(T_User... params) {
			Resp<T_User> data;
			try {
				// Exceptions become a failed Resp so that onPostExecute shows the network error
				// text instead of the task ending without a result.
				data = login(params[0]);
			} catch (ApplicationException e) {
				data = new Resp<T_User>();
				data.setState(false);
				data.setErrorMessage("网络异常：" + e.getMessage());
				e.printStackTrace();

			}

			return data;
		}
	}

	/**
	 * Same fields as loginToUser in map form, except that the password is stored as given, without
	 * BaseEncode.
	 */
	public Map<String, Object> loginToUserMap(String userName_et,
			String password, Context activity) {

		Map<String, Object> requestParamsMap = new HashMap<String, Object>();

		requestParamsMap.put("User_Code", userName_et);
		requestParamsMap.put("User_Password", password);

		requestParamsMap.put("IMSI", getIMSI());
		requestParamsMap.put("IMEI", getIMEI());

		requestParamsMap.put("VersionCode",
				PackageManagerInfo.getVersionName(activity));
		requestParamsMap.put("ApplicationVersion",
				PackageManagerInfo.getPackageVersion(activity));
		requestParamsMap.put("PackageName",
				PackageManagerInfo.getPackageName(activity));

		StringBuilder sbProjectDescribe = new StringBuilder("");

		sbProjectDescribe.append("StateOrgans");

		sbProjectDescribe.append("_");
		sbProjectDescribe.append("201505041730");
		sbProjectDescribe.append("_");
		sbProjectDescribe.append("final");

		requestParamsMap.put("versionDeclare", sbProjectDescribe.toString());

		return requestParamsMap;
	}

	/**
	 * Read once in the constructor; sent as LoginUserID in the basic-table sync and as the user in
	 * attachment downloads.
	 */
	public long userId;

	/**
	 * The password passes through BaseEncode before it is set. The IMEI and IMSI calls go to
	 * TelephonyManager and depend on phone-state permission.
	 */
	public T_User loginToUser(String userName_et, String password,
			Context activity) {
		T_User t_User = new T_User();

		t_User.setUser_Code(userName_et);
		t_User.setUser_Password(BaseEncode(password));

		t_User.setIMEI(getIMEI());
		t_User.setIMSI(getIMSI());

		t_User.setVersionCode(PackageManagerInfo.getVersionName(activity));
		int nowVersion = PackageManagerInfo.getPackageVersion(activity);
		t_User.setApplicationVersion(nowVersion);
		String packageName = PackageManagerInfo.getPackageName(activity);
		t_User.setPackageName(packageName);

		StringBuilder sbProjectDescribe = new StringBuilder("");

		sbProjectDescribe.append("StateOrgans");

		sbProjectDescribe.append("_");
		sbProjectDescribe.append("201505041730");
		sbProjectDescribe.append("_");
		sbProjectDescribe.append("final");

		t_User.setVersionDeclare(sbProjectDescribe.toString());

		return t_User;
	}

	/**
	 * Adds build fields and display metrics from the activity's default display. Resolution is
	 * written as "width * height", e.g. "1080 * 1920", and size as the density in dpi, e.g. "480".
	 */
	public Map<String, Object> setTerminalInfo(
			Map<String, Object> requestParamsMap, Activity activity) {

		// 获取终端信息
		requestParamsMap.put("Build_Board", android.os.Build.BOARD);
		requestParamsMap.put("Build_Brand", android.os.Build.BRAND);
		requestParamsMap.put("Build_Display", android.os.Build.DISPLAY);
		requestParamsMap.put("Build_ID", android.os.Build.ID);
		requestParamsMap.put("Build_Manufacturer",
				android.os.Build.MANUFACTURER);
		requestParamsMap.put("Build_Model", android.os.Build.MODEL);
		requestParamsMap.put("Build_Product", android.os.Build.PRODUCT);
		requestParamsMap.put("Version_Incremental",
				android.os.Build.VERSION.INCREMENTAL);
		requestParamsMap.put("Version_Release", android.os.Build.VERSION.RELEASE);
		requestParamsMap.put("Version_Sdk", android.os.Build.VERSION.SDK);
		requestParamsMap.put("Version_Sdk_Int", Build.VERSION.SDK_INT + "");

		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels; // 屏幕高度（像素）
		int densityDpi = metric.densityDpi; // 屏幕密度DPI（120 / 160 / 240）

		requestParamsMap.put("Terminal_Resolution", width + " * " + height);
		requestParamsMap.put("Terminal_Size", densityDpi + "");

		return requestParamsMap;
	}

	/**
	 * Same fields as the map version, set on the T_User, which is returned for chaining.
	 */
	public T_User setTerminalInfo(T_User tUser, Activity activity) {

		// 获取终端信息
		tUser.setBuild_Board(android.os.Build.BOARD);
		tUser.setBuild_Brand(android.os.Build.BRAND);
		tUser.setBuild_Display(android.os.Build.DISPLAY);
		tUser.setBuild_ID(android.os.Build.ID);
		tUser.setBuild_Manufacturer(android.os.Build.MANUFACTURER);
		tUser.setBuild_Model(android.os.Build.MODEL);
		tUser.setBuild_Product(android.os.Build.PRODUCT);
		tUser.setVersion_Incremental(android.os.Build.VERSION.INCREMENTAL);
		tUser.setVersion_Release(android.os.Build.VERSION.RELEASE);
		tUser.setVersion_Sdk(android.os.Build.VERSION.SDK);
		tUser.setVersion_Sdk_Int(Build.VERSION.SDK_INT + "");

		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels; // 屏幕高度（像素）
		int densityDpi = metric.densityDpi; // 屏幕密度DPI（120 / 160 / 240）

		tUser.setTerminal_Resolution(width + " * " + height);
		tUser.setTerminal_Size(densityDpi + "");

		return tUser;
	}

	/**
	 * Variant for when no activity is at hand: only the build fields are set, and resolution and
	 * size keep whatever values they had.
	 */
	public T_User setTerminalInfo(T_User tUser) {

		// 获取终端信息
		tUser.setBuild_Board(android.os.Build.BOARD);
		tUser.setBuild_Brand(android.os.Build.BRAND);
		tUser.setBuild_Display(android.os.Build.DISPLAY);
		tUser.setBuild_ID(android.os.Build.ID);
		tUser.setBuild_Manufacturer(android.os.Build.MANUFACTURER);
		tUser.setBuild_Model(android.os.Build.MODEL);
		tUser.setBuild_Product(android.os.Build.PRODUCT);
		tUser.setVersion_Incremental(android.os.Build.VERSION.INCREMENTAL);
		tUser.setVersion_Release(android.os.Build.VERSION.RELEASE);
		tUser.setVersion_Sdk(android.os.Build.VERSION.SDK);
		tUser.setVersion_Sdk_Int(Build.VERSION.SDK_INT + "");

		DisplayMetrics metric = new DisplayMetrics();

		return tUser;
	}

	/**
	 * getSubscriberId returns null when no subscriber identity is available and throws
	 * SecurityException without phone-state permission.
	 */
	public String getIMSI() {
		// 返回唯一的用户ID;就是这张卡的编号神马的
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getSubscriberId();

	}
	/**
	 * Encodes the default-charset bytes of val in Base64, drops the newlines the DEFAULT flag
	 * inserts, appends the salt, and encodes again. For "abc" the first pass gives "YWJj", and
	 * then "YWJj" plus the salt is encoded. The second result keeps the newline that DEFAULT adds.
	 */
	public static String BaseEncode(String val) {
		byte[] encode = Base64.encode(val.getBytes(), Base64.DEFAULT);
		val = new String(encode).replace("\n", "");
		val+=quavemex;
		encode = Base64.encode((val + "").getBytes(), Base64.DEFAULT);
		val = new String(encode);
		return val;
	}

	
	/**
	 * Reverses BaseEncode: decodes the outer layer, removes every occurrence of the salt from that
	 * text, and decodes what remains.
	 */
	public static String BaseDeCode(String val) {
		String str = new String(Base64.decode(val.getBytes(), Base64.DEFAULT)).replace(quavemex,
				"");
		return new String(Base64.decode(str.getBytes(), Base64.DEFAULT));
	}

	/**
	 * Like getIMSI, goes through TelephonyManager, so it depends on phone-state permission and
	 * returns null when no device id is available.
	 */
	public String getIMEI() {
		TelephonyManager tm = (TelephonyManager) this.context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * Requests the attachment by its decimal id through the delegate, passing the stored userId
	 * and the application context, and returns the delegate's stream.
	 */
	public InputStream getAttachMentInputStream(long attachMentId)
			throws ApplicationException {

		ExchangeParameter parameter = new ExchangeParameter();
		parameter.userId = userId;
		parameter.FunctionName = "DownloadFile";
		parameter.requestBody = String.valueOf(attachMentId);
		parameter.ctx = context.getApplicationContext();

		return gsonHttpExchange.getAttachMentInputStream(parameter);
	}

	/**
	 * Returns false when there is no active network at all.
	 */
	public boolean isConnectInternet() {
		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE); // 获取网络服务

		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		if (networkInfo != null) // 判断是否有网络
		{

			return networkInfo.isAvailable();// 判断网络是否可用
		}

		return false;
	}

	/**
	 * The cached row of the key range in use, shared by every getUseKey call on this instance. It
	 * is loaded on first use and replaced when the range runs out.
	 */
	public AsynKeyTable currentKeyTable;

	/**
	 * 获取可用的主键
	 * 
	 * @throws ApplicationException
	 */
	public long getUseKey() throws ApplicationException {
		// Issues the next key from the cached range and writes the used value back so it survives
		// restarts. Example: a row with start 100, end 102 and used 0 yields 100, then 101, then
		// 102. The next call computes 103, which exceeds 102, so it deletes the row and returns
		// the start of the next row by _id, fetching a new range from the server when none is
		// left. ApplicationException follows when even the server supplies none.
		String asynKeyTablename = "AsynKeyTable";
		String sqlStr = "select * from AsynKeyTable order by _id";
		if (currentKeyTable == null) {
			List<AsynKeyTable> synKeyTables = sqliteHelper.queryFirstBySql(
					sqlStr, AsynKeyTable.class);
			if (synKeyTables == null || synKeyTables.size() == 0) {
				this.reGetAsyPrimaryKey();

				synKeyTables = sqliteHelper.queryFirstBySql(sqlStr,
						AsynKeyTable.class);
			}
			if (synKeyTables == null || synKeyTables.size() == 0) {
				throw new ApplicationException("获取主键失败");
			}
			currentKeyTable = synKeyTables.get(0);
		}

		long currentEndLongKey = currentKeyTable.getEndLongKey();
		long currentStartLongKey = currentKeyTable.getStartLongKey();
		long currentUsedKey = currentKeyTable.getUsedKey();
		long currentKey;
		// A used value of 0 marks a range that has issued nothing, so the start key itself is
		// handed out first.
		if (currentUsedKey == 0) {
			currentKey = currentStartLongKey;
		} else {
			currentKey = currentUsedKey + 1;
		}
		long _id = currentKeyTable.get_id();
		if (currentKey <= currentEndLongKey) {
			currentKeyTable.setUsedKey(currentKey);
			sqliteHelper.update(asynKeyTablename, currentKeyTable, "_id", _id);
		} else {
			// The range is spent: its row is dropped, and the next row is taken and marked used
			// from its start key.
			sqliteHelper.delete(asynKeyTablename, "_id", "=", _id);

			List<AsynKeyTable> synKeyTables = sqliteHelper.queryFirstBySql(
					sqlStr, AsynKeyTable.class);
			if (synKeyTables == null || synKeyTables.size() == 0) {
				this.reGetAsyPrimaryKey();

				synKeyTables = sqliteHelper.queryFirstBySql(sqlStr,
						AsynKeyTable.class);
			}

			if (synKeyTables == null || synKeyTables.size() == 0) {
				throw new ApplicationException("获取主键失败");
			}
			currentKeyTable = synKeyTables.get(0);
			currentKey = currentKeyTable.getStartLongKey();
			currentKeyTable.setUsedKey(currentKey);
			sqliteHelper.update(asynKeyTablename, currentKeyTable, "_id",
					currentKeyTable.get_id());
		}

		return currentKey;
	}

	/**
	 * 重新获取主键
	 * 
	 * @throws ApplicationException
	 */
	public AsynKeyTable reGetAsyPrimaryKey() throws ApplicationException {
		Resp<AsynKeyTable> asynKeyTable = gsonHttpExchange.exchange(0,
				10000, "GetIdentitys", AsynKeyTable.class,
				T_User.class);
		AsynKeyTable data = null;
		if (asynKeyTable.getState()) {
			data = asynKeyTable.getData();
			sqliteHelper.insert("AsynKeyTable", data);
		}
		return data;

	}

	/**
	 * 获取数据库当前日期
	 * 
	 * @throws ApplicationException
	 */
	public String getDateTime() throws ApplicationException {
		// Returns the data field without checking the state or routing errors to the handler.
		Resp<String> dateTime = gsonHttpExchange.exchange("GetDateNow", timeout,
				"GetDateNow", String.class, T_User.class);
		return dateTime.getData();

	}

	/**
	 * Strings pass through unchanged so that pre-built JSON is not quoted again: "abc" stays abc,
	 * whereas Gson would give "\"abc\"". Other objects go through Gson. A null input or a
	 * serialisation error gives null.
	 */
	public String convertObjtoJson(Object src) {
		Gson gson = new Gson();
		String requestBody = null;
		try {

			if (src != null) {
				if (src.getClass().equals((String.class))) {

					requestBody = src.toString();
				} else {
					requestBody = gson.toJson(src);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestBody;

	}

	/**
	 * 获取离线同步方法
	 * 
	 * @param src
	 * @param tableName
	 */
	public NativeOperatorTable getNativeOperatorTable(Object src, String tableName) {
		// Leaves callMethod unset.
		return getNativeOperatorTable(src, tableName, null);

	}

	public NativeOperatorTable getNativeOperatorTable(Object src,
			String tableName, String callMethod) {
		NativeOperatorTable nativeOperatorTable = new NativeOperatorTable();

		nativeOperatorTable.setTableName(tableName);
		// callMethod is set only when given; otherwise the table object keeps its own default.
		if (callMethod != null)
			nativeOperatorTable.setCallMethod(callMethod);
		nativeOperatorTable.setOperatorContent(convertObjtoJson(src));
		return nativeOperatorTable;
	}

	/**
	 * Within one transaction, empties each named table and removes its TableVersion row, so the
	 * next getBasicData sends an empty ModifyDate for it and getORGData sends a version of 0. Any
	 * exception skips setTransactionSuccessful, so endTransaction rolls back every deletion in the
	 * batch.
	 */
	public void deleteAllTable(String[] table) {
		try {
			sqliteHelper.beginTransaction();
			for (String tableName : table) {
				StringBuilder sb = new StringBuilder();
				sb.append("delete from ").append(tableName);
				sqliteHelper.execSql(sb.toString());
				sb = new StringBuilder();
				sb.append("delete from ").append("TableVersion")
						.append(" where tableName = '").append(tableName)
						.append("'");

				sqliteHelper.execSql(sb.toString());

			}
			sqliteHelper.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			FileLog.fLogException(e);
		} finally {
			sqliteHelper.endTransaction();
		}
	}

	/**
	 * 清空表
	 */
	public void deleteAllTable() {
		// Empties the table of each class in tableClassNameList, by simple name, in one
		// transaction, but keeps the TableVersion rows. A failure rolls back all deletions and is
		// only logged.
		try {
			sqliteHelper.beginTransaction();
			@SuppressWarnings("unchecked")
			List<Class<?>> synTables = ((QXTApp) context.getApplicationContext()).tableClassNameList;
			for (Class<?> clazz : synTables) {
				StringBuilder sb = new StringBuilder();
				sb.append("delete from ").append(clazz.getSimpleName());
				sqliteHelper.execSql(sb.toString());

			}
			sqliteHelper.setTransactionSuccessful();
		} catch (Exception e) {
			FileLog.fLogException(e);
		} finally {
			sqliteHelper.endTransaction();
		}
	}

	/**
	 * 更新所有表数据
	 * 
	 * @throws ApplicationException
	 */
	public boolean UpdateTablesData() throws ApplicationException {
		// Opens the database and builds the sync request. true means getBasicData returned without
		// throwing; any exception is rethrown wrapped.
		try {
			sqliteHelper.open();
			getBasicData();
			return true;
		} catch (Exception e) {
			throw new ApplicationException(e);
		}

	}
	
	
	/**
	 * 更新机关表数据
	 * 
	 * @throws ApplicationException
	 */
	public boolean UpdateORGData() throws ApplicationException {
		// Same pattern as UpdateTablesData, for the tables handled by getORGData.
		try {
			sqliteHelper.open();
			getORGData();
			return true;
		} catch (Exception e) {
			throw new ApplicationException(e);
		}

	}

	/**
	 * Builds one JSON object per class in synTables and posts the array to the main address.
	 * Example for a table with no TableVersion row:
	 * {"TableName":"Dept","ModifyDate":"","QueryContext":{"LoginUserID":5,"SystemKey":"KSPost"}}.
	 * A JSONException stops the loop, and the partly built array is still sent.
	 */
	private void getBasicData() throws ApplicationException {
		JSONArray jsonArray = new JSONArray();
		@SuppressWarnings("unchecked")
		ArrayList<Class<?>> synTables = ((QXTApp) context.getApplicationContext()).synTables;
		try {
			int length = synTables.size();
			for (int i = 0; i < length; i++) {
				String synTableName = synTables.get(i).getSimpleName();
				JSONObject _jsonObject = new JSONObject();

				_jsonObject.put("TableName", synTableName);
				TableVersion tableVersion = sqliteHelper.queryByPrimary(
						"TableVersion", null, "tableName", synTableName,
						TableVersion.class);

				JSONObject jsObject = new JSONObject();
				jsObject.put("LoginUserID", userId);
				jsObject.put("SystemKey", "KSPost");

				_jsonObject.put("ModifyDate",
						tableVersion == null ? "" : tableVersion
								.getModifyDate());

				_jsonObject.put("QueryContext", jsObject);

				jsonArray.put(i, _jsonObject);

			}
		} catch (JSONException e) {
			e.printStackTrace();

		}
		ExchangeParameter parameter = new ExchangeParameter();
		parameter.FunctionName = "/ApiCommon/QueryBaseEntityList";
		parameter.requestBody = jsonArray.toString();
		parameter.readerTimeout = timeout;
		parameter.Method = "POST";
		parameter.sqliteHelper = sqliteHelper;
		gsonHttpExchange.asyExchangeTXL(parameter, ComConstants.IPADDRESS);

	}
	/**
	 * Like getBasicData, but over simpleSynTables. It sends the stored integer TableVersion (0
	 * when absent) without LoginUserID and posts to the OA address through asyExchange.
	 */
	private void getORGData() throws ApplicationException {
		JSONArray jsonArray = new JSONArray();
		@SuppressWarnings("unchecked")
		ArrayList<Class<?>> synTables = ((QXTApp) context.getApplicationContext()).simpleSynTables;
		try {
			int length = synTables.size();
			for (int i = 0; i < length; i++) {
				String synTableName = synTables.get(i).getSimpleName();
				JSONObject _jsonObject = new JSONObject();
				
				_jsonObject.put("TableName", synTableName);
				TableVersion tableVersion = sqliteHelper.queryByPrimary(
						"TableVersion", null, "tableName", synTableName,
						TableVersion.class);
				
				JSONObject jsObject = new JSONObject();
				jsObject.put("SystemKey", "KSPost");
				
				 int tableVersions= tableVersion == null ? 0: tableVersion
						.getTableVersion();
				jsObject.put("TableVersion", tableVersions);
				
				_jsonObject.put("QueryContext", jsObject);
				
				jsonArray.put(i, _jsonObject);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
			
		}
		ExchangeParameter parameter = new ExchangeParameter();
		parameter.FunctionName = "/ApiCommon/QueryBaseJIGUANGONGWEIList";
		parameter.requestBody = jsonArray.toString();
		parameter.readerTimeout = timeout;
		// The OA address is set on the parameter and also passed as the call's address argument.
		parameter.url=ComConstants.IPADDRESSForOA;
		parameter.Method = "POST";
		parameter.sqliteHelper = sqliteHelper;
		gsonHttpExchange.asyExchange(parameter, ComConstants.IPADDRESSForOA);
		
	}

	public <T> List<T> getNativeList(String sql, String[] whereArgs,
			Class<T> clazz) {
		return sqliteHelper.queryForListBySql(sql, whereArgs, clazz);
	}

	public <T> List<T> getNativeList(String sql, Class<T> clazz) {
		return sqliteHelper.toList(sql, clazz);
	}

	public Cursor getCursor(String sql) {
		return sqliteHelper.toCursor(sql);
	}

	/**
	 * The table name is the class's simple name, as in the per-class helpers below.
	 */
	public <T> List<T> getNativeList(Class<T> clazz) {

		return sqliteHelper.queryForList(clazz.getSimpleName(), clazz);
	}

	/**
	 * 离线数据插入
	 * 
	 * @param tempObject
	 * @param clazz
	 */
	public long insertNative(Object tempObject, Class<?> clazz) {
		// Returns the value reported by the helper's insert into the table named after the class.
		long intRow = sqliteHelper.insert(clazz.getSimpleName(),
				tempObject);
		return intRow;
	}

	public void batchInsert() {
	}

	/**
	 * Returns the name of the first declared field whose AnnotationColumns has isMain set, or null
	 * when none has. Inherited fields are not searched, and getDeclaredFields promises no
	 * particular order.
	 */
	private String getPreFieldName(Class<?> clazz) {
		String preKeyName = null;
		Field fields[] = clazz.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			if (field.isAnnotationPresent(AnnotationColumns.class)) {
				AnnotationColumns column = field
						.getAnnotation(AnnotationColumns.class);
				if (!column.isMain())
					continue;
				preKeyName = field.getName();
				break;
			}

		}
		return preKeyName;
	}

	/**
	 * 查询对象
	 * 
	 * @param preKey
	 * @param clazz
	 */
	public <T> T getNative(Long preKey, Class<T> clazz) {
		// Looks the row up by the field getPreFieldName finds; with no main field, the key name
		// passed on is null.
		String preKeyName = getPreFieldName(clazz);
		T t = sqliteHelper.queryByPrimary(clazz.getSimpleName(), null,
				preKeyName, preKey, clazz);
		return t;
	}

	/**
	 * 更新离线数据
	 * 
	 * @param obj
	 * @param clazz
	 * @throws ApplicationException
	 */
	public int updateTable(Object obj, Class<?> clazz, String whereClause,
			String[] whereArgs) throws ApplicationException {
		// A null object is rejected before any database work.
		if (obj == null) {
			throw new ApplicationException("传入参数报错");

		}

		int intRow = sqliteHelper.update(clazz.getSimpleName(), obj,
				whereClause, whereArgs);
		return intRow;
	}

	/**
	 * 删除离线数据
	 * 
	 * @param defaultKeyValue
	 * @param clazz
	 */
	public int deleteTable(Long defaultKeyValue, Class<?> clazz) {
		// Deletes the rows whose main field equals the given key and returns the helper's count.
		String preKeyName = getPreFieldName(clazz);

		int intRow = sqliteHelper.delete(clazz.getSimpleName(), preKeyName,
				"=", defaultKeyValue);
		return intRow;
	}

	/**
	 * 打开数据库
	 */
	public void openSqlite() {

		// Opens the database only when the helper's current handle reports that it is closed.
		if (!sqliteHelper.getSqliteDataBase().isOpen())
			sqliteHelper.open();
	}

	/**
	 * 启动离线提交方法
	 * 操作所有对象的保存方案
	 */
	public void startSubmitService(Context context,
			NativeOperatorTable nativeOperatorTables) {
		// Queues one operation in its own transaction, then starts the submit service by action
		// string, even if the insert failed and was only logged. A null argument does nothing.
		if (nativeOperatorTables != null) {
			try {

				sqliteHelper.open();
				sqliteHelper.beginTransaction();
				NativeOperatorTable tempOpTable = nativeOperatorTables;
				sqliteHelper.insert("NativeOperatorTable", tempOpTable);
				sqliteHelper.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				FileLog.fLogException(e);
			} finally {
				sqliteHelper.endTransaction();
			}
			Intent intentService = new Intent();
			intentService.setAction("com.quavemex.stateorgans.sub");
			context.startService(intentService);
		}
	}
	
	/**
	 * 启动离线提交服务
	 */
	public void startService() {
		// Starts the submit service by action without queuing anything new.
		Intent intentService = new Intent();
		intentService.setAction("com.quavemex.stateorgans.sub");
		context.startService(intentService);
		
	}

	/**
	 * 启动离线提交方法
	 * 操作所有对象的保存方案
	 */
	public void startSubmitService(Context context,
			List<NativeOperatorTable> nativeOperatorTables) {
		// Inserts every operation in one transaction, so a failure leaves none of them queued,
		// then starts SubmitService by class. An empty list still starts the service.
		if (nativeOperatorTables != null) {
			int count = nativeOperatorTables.size();
			try {
				sqliteHelper.open();
				sqliteHelper.beginTransaction();
				for (int i = 0; i < count; i++) {
					NativeOperatorTable tempOpTable = nativeOperatorTables
							.get(i);
					sqliteHelper.insert("NativeOperatorTable", tempOpTable);
				}
				sqliteHelper.setTransactionSuccessful();
			} catch (Exception e) {
				FileLog.fLogException(e);
			} finally {
				sqliteHelper.endTransaction();
			}
			Intent intentService = new Intent();
			intentService.setClass(context, SubmitService.class);
			context.startService(intentService);
		}

	}

	public void setConnectUrl(String connectUrl) {
		 // Passes the address straight to the delegate, which uses it for later exchanges.
		 gsonHttpExchange.setConnectUrl(connectUrl);
		
	}
	/**
	 * 距上次记录的日期超过指定天数时清空所有表
	 * @param context
	 * @param days
	 */
	public void deleteDaysDate(Context context,int days) {
		// The last-clear date is stored under an empty key. On the first call, with nothing
		// stored, today's value from DateUtils is saved and nothing is deleted. Otherwise today
		// plus days, at midnight, is formatted as yyyyMMdd and compared as an integer with the
		// stored value. When it is not smaller, every table is emptied and today's value is stored
		// again. A stored value that is not a number makes Integer.valueOf throw
		// NumberFormatException.
		String lastTimeString = SharedConfiger.getString(context, "");
		String currentTimeStringTemp = DateUtils.getDateforint();
		if(lastTimeString!=null&&!"".equals(lastTimeString)){
			  Calendar c = Calendar.getInstance();
			  c.add(Calendar.DAY_OF_YEAR, days);
			  c.set(Calendar.HOUR_OF_DAY, 0);
			  c.set(Calendar.MINUTE, 0);
			  c.set(Calendar.SECOND, 0);
			  Date nowdate=null;
			  nowdate=c.getTime(); //获取新的时间  
			  SimpleDateFormat sdf2=new SimpleDateFormat("yyyyMMdd");  
			  String s2=sdf2.format(nowdate);
			  int saveLastTime=Integer.valueOf(lastTimeString.trim());
			  int rollSixDayTime=Integer.valueOf(s2);
			if(rollSixDayTime>=saveLastTime){
				this.deleteAllTable();
				SharedConfiger.saveString(context, "", currentTimeStringTemp);
			}
			
		}else{
			SharedConfiger.saveString(context,"",currentTimeStringTemp);
		}
		
	}


}
