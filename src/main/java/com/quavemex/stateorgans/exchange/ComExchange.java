/*
 * Wraps a server-exchange object and a local SQLite helper so screens can log in, call server
 * functions, queue offline changes and refresh reference tables. Most request wrappers first call
 * checkNet, then hand the returned Resp to sendErrorMessage, which unwraps the data on success or
 * posts the error text to the handler. The handler toasts it and, on the login-timeout text, opens
 * a re-login dialog that runs LoginToSession. Changes bound for the server are stored as
 * NativeOperatorTable rows before SubmitService is started, and getUseKey hands out ids from
 * server-issued ranges cached in AsynKeyTable. The constructor's context is shared by the handler,
 * the toasts, and the telephony and connectivity lookups.
 */
package com.quavemex.stateorgans.exchange;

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
import com.quavemex.stateorgans.app.QXTApp;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.datamanager.SqliteHelper;
import com.quavemex.stateorgans.entity.T_User;
import com.quavemex.stateorgans.exchange.factory.ControlExchangeFactory;
import com.quavemex.stateorgans.exchange.factory.ControlExchangeInterface;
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

/**
 * 负责数据交换 等工作 - 交换层
 * 
 * 
 */
public class ComExchange {

	/**
	 * Exchange implementation obtained from ControlExchangeFactory in the constructor; every
	 * server call in this class goes through it.
	 */
	public ControlExchangeInterface gsonHttpExchange = null;
	public SqliteHelper sqliteHelper = null;
	public PathUtil pathUtil;
	/**
	 * Set by the templateId overload of sendRequestObject; the handler needs it to inflate and
	 * show the re-login dialog, so that dialog is skipped while it is null.
	 */
	public Activity activity;
	/**
	 * Suffix that BaseEncode appends between its two Base64 passes and that BaseDeCode strips out
	 * again; both methods must use the same value or decoding breaks.
	 */
	private static String quavemex = "Quavemex123";

	/**
	 * 构造函数
	 * 
	 * @param sqliteHelper
	 */
	public ComExchange(SqliteHelper sqliteHelper, Context ctx) {
		// The factory is asked for variant 1, and the user id is read from shared preferences,
		// falling back to 0 when none has been saved.
		this.sqliteHelper = sqliteHelper;
		this.gsonHttpExchange = ControlExchangeFactory
				.getFactory(1);
		this.context = ctx;
		userId = SharedConfiger.getLongValue(ctx, "userId", 0L);
	}

	public void setConnectUrl(PathUtil pathUtil) {
		// Delegates to the String overload, which passes the URL on to the exchange object.
		setConnectUrl(pathUtil.getServiceUrl());
	}

	public void setConnectUrl(Context context) {
		setConnectUrl(SharedConfiger.getString(context, "ip") + "/WebServices.ashx");
	}

	public Context context;
	public long userId;// 用户ID
	/**
	 * In-memory cache of the key-range row that getUseKey is currently drawing ids from; it is
	 * replaced whenever that range runs out.
	 */
	public AsynKeyTable currentKeyTable;
	/**
	 * Milliseconds, used as the read timeout for getDateTime and both table-sync requests.
	 */
	private int timeout = 60000;// 请求的超时时间

	/**
	 * 将攻击附件引用路径中的中文解析成正确的链接
	 * 
	 * @param url
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public String formatUrl(String url) throws UnsupportedEncodingException {
		// Only the part after the last slash is encoded; if there is no slash, len is -1, the
		// directory part is empty and the whole string is encoded.
		int len = url.lastIndexOf("/");
		String dir = url.substring(0, len + 1);
		String dir2 = url.substring(len + 1, url.length());
		String dirsum = dir + URLEncoder.encode(dir2, "UTF-8").replace("+", "%20");
		System.out.println("dir" + dirsum);
		return dirsum;
	}

	/**
	 * 获取指定的图片网络流
	 * 
	 * @param path
	 *            图片访问路径
	 * @return 返回码与输入流或错误信息
	 * @throws Exception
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
		// getContentLength opens the connection and returns -1 when the server sends no length; -1
		// passes the space check below because no free space is less than -1.
		int fileSize = conn.getContentLength();// 根据响应获取文件大小
		System.out.println("fileSize==" + fileSize);
		boolean isHashMore = isHasMoreAvaliableSpace(fileSize);
		if (!isHashMore) {
			conn.disconnect();
			// The first element is the status: -1 for lack of storage, 200 with the open
			// InputStream, or the HTTP code with a message. On success the connection is left
			// open, so the caller owns and must close the stream.
			return new Object[] { -1, "存储空间不足!" };
		}
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			// 从服务器获得一个输入流
			return new Object[] { 200, conn.getInputStream() };
		} else {
			int code = conn.getResponseCode();
			conn.disconnect();
			return new Object[] { code,
					"网络异常:返回码" + code };
		}
	}

	/**
	 * 真机调试 如果sd卡未挂载，获取系统下剩余空间
	 * 
	 * @return
	 */
	public static boolean isHasMoreAvaliableSpace(int fileSize)// 大小也许根据文件夹
	{
		// Widened to long so that the block-size times block-count product is compared without int
		// overflow.
		long defSize = fileSize;
		boolean muchSpace = true;// 是否超过有足够的空间
		// Measures the external storage directory when DirsUtil.hasSd is set, otherwise the
		// internal data directory; either way free bytes are available blocks times block size.
		if (DirsUtil.hasSd) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());

			long blockSize = stat.getBlockSize();

			long totalBlocks = stat.getAvailableBlocks();

			// Example: 4096-byte blocks with 1000 available gives 4,096,000 bytes, so a
			// 5,000,000-byte file makes the method return false.
			long bignumber = blockSize * totalBlocks;
			if (bignumber < defSize) {
				muchSpace = false;
			}

		} else {
			File path = Environment.getDataDirectory();// "getExternalStorageDirectory"用于sd卡，"getDataDirectory"用于系统
			StatFs stat = new StatFs(path.getPath());

			long blockSize = stat.getBlockSize();

			long availableBlocks = stat.getAvailableBlocks();

			if ((availableBlocks * blockSize) < defSize) {
				muchSpace = false;
			}
		}

		return muchSpace;

	}

	/**
	 * JSON登录
	 * 
	 * @param user
	 * @return
	 * @throws ApplicationException
	 */
	public Resp<T_User> login(T_User user) throws ApplicationException {
		// Sends the T_User object as the body of a POST to the login path; the caller receives the
		// Resp unchanged, with no network check and no error toast.
		Resp<T_User> t_user = gsonHttpExchange.exchange(user,
				"/LoginApi/UserLogin", "POST", T_User.class);
		return t_user;
	}

	public Resp<T_User> loginOa(T_User user) throws ApplicationException {
		// Same login call, sent to the separate OA server address from ComConstants instead of the
		// default connect URL.
		Resp<T_User> t_user = gsonHttpExchange.exchange(user,
				"/LoginApi/OAUserLogin", "POST", T_User.class,
				ComConstants.IPADDRESSForOA);
		return t_user;
	}

	/**
	 * JSON登录
	 * 
	 * @param requestParamsMap
	 * @return
	 * @throws ApplicationException
	 */
	public Resp<T_User> login(Map<String, Object> requestParamsMap)
			throws ApplicationException {

		// Builds "key=value&" pairs with no URL encoding and a trailing "&". For example {a=1,
		// b=2} gives "a=1&b=2&", with the pair order depending on the map's iteration order.
		StringBuffer params = new StringBuffer();
		for (Iterator<Map.Entry<String, Object>> it = requestParamsMap
				.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, Object> element = it.next();
			params.append(element.getKey());
			params.append("=");
			params.append(element.getValue());
			params.append("&");
		}

		// Unlike the T_User overload, this path has no leading slash.
		Resp<T_User> t_user = gsonHttpExchange.exchange(params.toString(),
				"LoginApi/UserLogin", "POST", T_User.class);
		return t_user;
	}

	public <T> Resp<T> sendRequestObject(Object send,int templateId,
			String FunctionName, Class<T> clazz, Activity activity)
			throws ApplicationException {
		// Stores the activity for the re-login dialog. This overload passes a fixed 15000 ms
		// timeout and the template id as a string, and skips checkNet.
		this.activity = activity;
		Resp<T> data = gsonHttpExchange.exchange(send, 15000,
				String.valueOf(templateId), clazz, FunctionName);
		sendErrorMessage(data);
		return data;
	}

	/** 交换的方法 需要处理登录 */
	public <T> Resp<T> sendRequestObject(Object send, String FunctionName,
			String Method, Class<T> clazz) throws ApplicationException {

		// checkNet returns null when a network is present, which is the signal to go ahead;
		// otherwise its failed Resp is returned and no request is made.
		Resp<T> data = checkNet(clazz);
		if (data == null) {
			data = gsonHttpExchange.exchange(send, FunctionName, Method, clazz);
			sendErrorMessage(data);
		}

		return data;
	}

	/** 上传异常日志 */
	public boolean sendLog(T_sendLog user) throws ApplicationException {
		Resp<Boolean> data = gsonHttpExchange.exchange(user, 30000,
				"mobExcepLog", Boolean.class, T_User.class);
		// True only when the response state is true and its data is Boolean.TRUE; a failure also
		// posts the error toast through sendErrorMessage.
		return Boolean.TRUE.equals(sendErrorMessage(data));
	}

	// 错误消息处理程序 推荐使用方法
	@SuppressWarnings("unchecked")
	public <T> T sendErrorMessage(Resp<T> data) {

		// A null Resp yields null with no toast. A failed Resp also yields null, but its message
		// goes to the handler, so callers must check for null before using the result.
		T o = null;
		if (data != null) {
			if (data.getState()) {
				o = data.getData();
			} else {
				// Sent as a Message rather than toasted directly because requests may run on a
				// background thread, and the handler runs on the thread that built this object.
				Message msg = new Message();
				msg.what = 1;
				msg.obj = data.getErrorMessage();
				handler.sendMessage(msg);
			}
		}
		return o;
	}

	/**
	 * A Handler created without a Looper binds to the constructing thread's Looper, so this class
	 * must be built on a thread that has one, normally the main thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String errorMsg = (String) msg.obj;
			Toast.makeText(context, "" + errorMsg, Toast.LENGTH_SHORT).show();
			// Only this exact server text starts the re-login flow; any other error just shows the
			// toast.
			if ("登录超时，请重新登录!".equals(errorMsg)) {
				// 后台弹出登录
				if (activity != null && activity instanceof Activity) {
					LayoutInflater layoutInflater = (LayoutInflater) activity
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View view = layoutInflater.inflate(R.layout.login_dialog,
							null);
					// 获取对话框
					final CMCPSystemDialog dialog = CMCPSystemDialog
							.getCMCPSystemDialogForView(activity, true, view);
					TextView username = (TextView) view
							.findViewById(R.id.username);
					// The username is filled from the saved preference and is not editable here;
					// only the password is typed in.
					final String usernameString = SharedConfiger.getString(
							context, "loginNane");
					username.setText(usernameString);
					final EditText password = (EditText) view
							.findViewById(R.id.password);
					dialog.setTitle_string("登录");
					dialog.setLeftBtListenerAndValue("取消",
							new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									dialog.dismiss();
								}
							});
					dialog.setRightBtListenerAndValue("确定",
							new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									// An empty or blank password keeps the dialog open and shows a
									// prompt instead of attempting a login.
									if (password.getText().toString().trim()
											.equals("")) {
										Toast.makeText(context, "请输入密码！", Toast.LENGTH_SHORT)
												.show();
									} else {
										dialog.dismiss();
										// The password is Base64-wrapped by loginToUser, and the
										// device fields are added before the login runs off the
										// main thread.
										T_User t_User = loginToUser(
												usernameString.trim(), password
														.getText().toString()
														.trim(), activity);
										t_User = setTerminalInfo(t_User,activity);
										new LoginToSession().execute(t_User);
										
									}
								}
							});
					dialog.show();
				}
			}
		}
	};

	/**
	 * Runs the re-login: a progress dialog is shown before, login runs on a worker thread, and the
	 * result is reported on the UI thread.
	 */
	class LoginToSession extends AsyncTask<T_User, Void, Resp<T_User>> {
		CMCPSystemDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = CMCPSystemDialog.getCMCPSystemDialog(activity,
					CMCPSystemDialog.DIALOG_PROGRESS, false);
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
			if (result != null) {
				// A failed login goes back through the handler, so if the server again returns the
				// login-timeout text, the re-login dialog opens again.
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
			// SubmitService is started whatever the outcome, so queued operations are retried
			// after every re-login attempt.
			Intent intentService = new Intent();
			intentService.setClass(context, SubmitService.class);
			context.startService(intentService);
		}

		@Override
		protected Resp<T_User> doInBackground(T_User... params) {
			Resp<T_User> data=null;
			try {
				// ApplicationException is turned into a failed Resp so that onPostExecute always
				// reports the problem through the handler instead of crashing.
				data = login(params[0]);
			} catch (ApplicationException e) {
				data = new Resp<T_User>();
				data.setState(false);
				data.setErrorMessage("网络异常："+e.getMessage());
				e.printStackTrace();
			}
			return data;
		}
	}

	/**
	 * 检测网络是否联接 上传数据时使用: 比如 getModle 等重要方法
	 * 
	 * @return
	 */
	public <T> Resp<T> checkNet(Class<T> clazz) {
		Resp<T> resp = null;
		if (!isNetworkConnected()) {
			// 可能在后台线程调用，提示交给主线程的handler
			handler.sendMessage(handler.obtainMessage(1, "网络不稳定，请稍后重试！"));
			resp = new Resp<T>();
			resp.setState(false);
			resp.setErrorMessage("网络不稳定，请稍后重试！");
		}
		return resp;
	}

	/**
	 * 检测网络是否链接
	 * 
	 * @return true :联网 false: 不联网
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();
		// Counts a network that is still connecting as connected; isConnectInternet below uses
		// isAvailable instead.
		return ni != null && ni.isConnectedOrConnecting();
	}

	/** 交换的方法 需要处理登录 */
	public <T> Resp<T> sendRequestObject(Object send, String FunctionName,
			String Method, Type type) throws ApplicationException {

		// Accepts a reflective Type so generic payloads such as lists can be parsed. This overload
		// skips checkNet but still toasts failures.
		Resp<T> data = gsonHttpExchange
				.exchange(send, FunctionName, Method, type);
		sendErrorMessage(data);
		return data;
	}

	/** 交换的指定 的方法 专门组织架构 */
	public <T> Resp<T> sendRequestObject(Object send, String FunctionName,
			String Method, Class<T> clazz, String ip)
			throws ApplicationException {
		// Same as the Class overload but aimed at an explicit server address; GetFlieDataForOA
		// uses it for the OA server.
		Resp<T> data = checkNet(clazz);
		if (data == null) {
			data = gsonHttpExchange.exchange(send, FunctionName, Method, clazz,
					ip);
			sendErrorMessage(data);
		}
		return data;
	}

	public Boolean logError(String userName_et, long version) {

		// Any ApplicationException leaves the result false; otherwise it is the response state.
		Boolean success = false;
		T_User t_User = new T_User();
		t_User.setUser_Code(userName_et);
		// The version argument is sent in the Version_Sdk_Int field of the user object.
		t_User.setVersion_Sdk_Int((version + ""));
		try {
			Resp<Boolean> t_user = gsonHttpExchange.exchange(t_User, 15000,
					"2", Boolean.class, "LogError");
		
			success = t_user.getState();

		} catch (ApplicationException e) {
			e.printStackTrace();
		}

		return success;
	}

	/** 密码加密，并且封装 好登录 信息 */
	public T_User loginToUser(String userName_et, String password, Context activity) {
		T_User t_User=new T_User();
		t_User.setUser_Code(userName_et);
		// Only this path sends the password through BaseEncode; loginToUserMap puts the password
		// into the map unchanged.
		t_User.setUser_Password(BaseEncode(password));
		t_User.setIMEI(getIMEI());
		t_User.setIMSI(getIMSI());
		t_User.setVersionCode(PackageManagerInfo
				.getVersionName(activity));
		int nowVersion = PackageManagerInfo.getPackageVersion(activity);
		t_User.setApplicationVersion(nowVersion);
		String packageName = PackageManagerInfo.getPackageName(activity);
		t_User.setPackageName(packageName);
		// Builds the declaration string "StateOrgans_201505041730_final" from fixed parts.
		StringBuilder sbProjectDescribe = new StringBuilder();
		sbProjectDescribe.append("");
		sbProjectDescribe.append("StateOrgans");// 当前程序的名字
		sbProjectDescribe.append("_");
		sbProjectDescribe.append("201505041730");// 当前程序的版本
		sbProjectDescribe.append("_");
		sbProjectDescribe.append("final");// 当前程序的启动类型
		t_User.setVersionDeclare(sbProjectDescribe.toString());
		 
		return t_User;
	}
	
	/**
	 * map 形式 传递登录参数
	 * @param userName_et
	 * @param password
	 * @param activity
	 * @return
	 */
	public Map<String, Object> loginToUserMap(String userName_et,
			String password, Context activity) {
		// Same user and device fields as loginToUser, but as map entries for the form-string login
		// overload.
		Map<String, Object> requestParamsMap = new HashMap<String, Object>();
		requestParamsMap.put("User_Code", userName_et);
		requestParamsMap.put("User_Password", password);
		requestParamsMap.put("IMSI", getIMSI());
		requestParamsMap.put("IMEI", getIMEI());

		requestParamsMap.put("VersionCode", PackageManagerInfo
				.getVersionName(activity));
		requestParamsMap.put("ApplicationVersion",
				PackageManagerInfo.getPackageVersion(activity));
		requestParamsMap.put("PackageName",
				PackageManagerInfo.getPackageName(activity));
		StringBuilder sbProjectDescribe = new StringBuilder();
		sbProjectDescribe.append("");
		sbProjectDescribe.append("StateOrgans");// 当前程序的名字
		sbProjectDescribe.append("_");
		sbProjectDescribe.append("201505041730");// 当前程序的版本
		sbProjectDescribe.append("_");
		sbProjectDescribe.append("final");// 当前程序的启动类型
		requestParamsMap.put("versionDeclare", sbProjectDescribe.toString());
		return requestParamsMap;
	}

	/** 设置发送的客户信息 */
	public Map<String, Object> setTerminalInfo(
			Map<String, Object> requestParamsMap, Activity activity) {
		// 取得手机的API版本
		requestParamsMap.put("Build_Board", Build.BOARD);
		requestParamsMap.put("Build_Brand", Build.BRAND);
		requestParamsMap.put("Build_Display", Build.DISPLAY);
		requestParamsMap.put("Build_ID", Build.ID);
		requestParamsMap.put("Build_Manufacturer", Build.MANUFACTURER);
		requestParamsMap.put("Build_Model", Build.MODEL);
		requestParamsMap.put("Build_Product", Build.PRODUCT);
		requestParamsMap.put("Version_Incremental", Build.VERSION.INCREMENTAL);
		requestParamsMap.put("Version_Release", Build.VERSION.RELEASE);
		requestParamsMap.put("Version_Sdk", Build.VERSION.SDK);
		requestParamsMap.put("Version_Sdk_Int", Build.VERSION.SDK_INT + "");
		// 得到显示屏分辨率
		DisplayMetrics metric = new DisplayMetrics();
		// Requires a live Activity because screen metrics come from its window; the resolution is
		// sent as "width * height", for example "720 * 1280".
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels; // 屏幕高度（像素）
		int densityDpi = metric.densityDpi; // 屏幕密度DPI（120 / 160 / 240）
		requestParamsMap.put("Terminal_Resolution", width + " * " + height);
		requestParamsMap.put("Terminal_Size", densityDpi + "");
		return requestParamsMap;
	}

	/** 获取客户信息 */
	public T_User setTerminalInfo(T_User tUser,Activity activity) {
		// 取得手机的API版本
		tUser.setBuild_Board(Build.BOARD);
		tUser.setBuild_Brand(Build.BRAND);
		tUser.setBuild_Display(Build.DISPLAY);
		tUser.setBuild_ID(Build.ID);
		tUser.setBuild_Manufacturer(Build.MANUFACTURER);
		tUser.setBuild_Model(Build.MODEL);
		tUser.setBuild_Product(Build.PRODUCT);
		tUser.setVersion_Incremental(Build.VERSION.INCREMENTAL);
		tUser.setVersion_Release(Build.VERSION.RELEASE);
		tUser.setVersion_Sdk(Build.VERSION.SDK);
		tUser.setVersion_Sdk_Int(Build.VERSION.SDK_INT + "");
		// 得到显示屏分辨率
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels; // 屏幕高度（像素）
		int densityDpi = metric.densityDpi; // 屏幕密度DPI（120 / 160 / 240）
		tUser.setTerminal_Resolution(width + " * " + height);
		tUser.setTerminal_Size(densityDpi + "");
		return tUser;
	}

	/** 获取客户信息 */
	public T_User setTerminalInfo(T_User tUser) {
		// 取得手机的API版本
		tUser.setBuild_Board(Build.BOARD);
		tUser.setBuild_Brand(Build.BRAND);
		tUser.setBuild_Display(Build.DISPLAY);
		tUser.setBuild_ID(Build.ID);
		tUser.setBuild_Manufacturer(Build.MANUFACTURER);
		tUser.setBuild_Model(Build.MODEL);
		tUser.setBuild_Product(Build.PRODUCT);
		tUser.setVersion_Incremental(Build.VERSION.INCREMENTAL);
		tUser.setVersion_Release(Build.VERSION.RELEASE);
		tUser.setVersion_Sdk(Build.VERSION.SDK);
		tUser.setVersion_Sdk_Int(Build.VERSION.SDK_INT + "");
		DisplayMetrics metric = new DisplayMetrics();
		return tUser;
	}

	public String getIMSI() {
		// Reads the subscriber id through the system TelephonyManager from the shared context.
		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		return mTelephonyMgr.getSubscriberId();
	}

	/**
	 * 加密
	 * 
	 * @param val
	 * @return
	 */
	public static String BaseEncode(String val) {
		// Base64-encodes the text, strips the line breaks added by the default flags, appends the
		// fixed suffix, then Base64-encodes the whole again. Uses the platform default charset for
		// getBytes.
		byte[] bytes =Base64.encode(val.getBytes(), 0);
		val = new String(bytes);
		val = val.replace("\n", "");
		val += quavemex; 
		byte[] by = Base64.encode( ("" +val).getBytes(), 0);
		val = new String(by);
		return val;
	}

	/**
	 * 解密
	 * 
	 * @param val
	 * @return
	 */
	public static String BaseDeCode(String val) {
		// Reverses BaseEncode: the outer decode exposes the inner Base64 plus suffix, the suffix
		// is removed, and the inner decode restores the original text.
		String pass = new String(Base64.decode(val.getBytes(), 0));
		pass = pass.replace(quavemex, "");
		pass = new String(Base64.decode(pass.getBytes(), 0));
		return pass;
	}

	public String getIMEI() {
		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		return mTelephonyMgr.getDeviceId();
	}

	/** 下载 附件 */
	public InputStream getAttachMentInputStream(final long attachMentId)
			throws ApplicationException {

		// The attachment id is sent as the plain request body, together with the current user id
		// and the application context, to the download function.
		ExchangeParameter parameter = new ExchangeParameter();
		parameter.userId = userId;
		parameter.FunctionName = "DownloadFile";
		parameter.requestBody = String.valueOf(attachMentId);
		parameter.ctx = context.getApplicationContext();
		return gsonHttpExchange.getAttachMentInputStream(parameter);
	}

	/** 下载file */
	public Resp<String> GetFlieDataForOA(final Long attachment,
			boolean isFromRec) throws ApplicationException {

		StringBuffer send;
		// Chooses the JSON key by source. For attachment 5, a received item sends "{ID:'5'}" and
		// any other sends "{AccID:'5'}".
		if (isFromRec) {
			send = new StringBuffer()
					.append("{ID:'")
					.append(attachment)
					.append("'}");
		}else{
			send = new StringBuffer()
			.append("{AccID:'")
			.append(attachment)
			.append("'}");
		}
		Resp<String> data = sendRequestObject(send.toString(),
				"/File/DownloadFile", "POST", String.class,
				ComConstants.IPADDRESSForOA);
		if (data != null && data.getState()) {
			data.getData().replace("\\", "/");

		}
		return data;
	}

	/**
	 * 检查网络装台
	 * 
	 * @return
	 */
	public boolean isConnectInternet() {
		// True when the active network reports itself available; no active network means false.
		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			return networkInfo.isAvailable();
		}
		return false;
	}

	/**
	 * 获取使用的key
	 * 
	 * 1. 判当前的表中是否存在主键未用 如果不存在 将返回一个新key 和值 2. 如果存在直接 用
	 * 
	 * @return
	 * @throws ApplicationException
	 */
	public long getUseKey() throws ApplicationException {
		// The first row by _id is the range in use. Older rows drain first, and ranges fetched
		// later are queued behind them.
		String tablename = "AsynKeyTable";
		String sqlStr = "select * from AsynKeyTable order by _id";
		// The database is read only when nothing is cached; after that the cached row is advanced
		// in memory and written back on each call.
		if (currentKeyTable == null) {
			List<AsynKeyTable> synKeyTables = sqliteHelper.queryFirstBySql(
					sqlStr, AsynKeyTable.class);
			if (synKeyTables == null || synKeyTables.size() == 0) {
				// 重新获取主键
				reGetAsyPrimaryKey();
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
		long currentKey = 0;

		// 确定使用的key
		if (currentUsedKey == 0) {
			currentKey = currentStartLongKey;
		} else {
			currentKey = currentUsedKey + 1;
		}
		long _id = currentKeyTable.get_id();
		// Example: start 100, end 102 gives 100, 101 and 102 on successive calls; the fourth call
		// computes 103, which is past the end.
		if (currentKey <= currentEndLongKey) {
			// 将key值插入到数据库中
			currentKeyTable.setUsedKey(currentKey);
			// Saving the used key on every call lets the range resume from the right place after
			// the in-memory cache is lost.
			sqliteHelper.update(tablename, currentKeyTable, "_id", _id);
		} else {
			// An exhausted range is deleted, and the next stored or newly fetched range begins at
			// its own start key, which is recorded as used.
			sqliteHelper.delete(tablename, "_id", "=", _id);
			List<AsynKeyTable> synKeyTables = sqliteHelper.queryFirstBySql(
					sqlStr, AsynKeyTable.class);
			if (synKeyTables == null || synKeyTables.size() == 0) {
				// 重新获取主键
				reGetAsyPrimaryKey();
				synKeyTables = sqliteHelper.queryFirstBySql(sqlStr,
						AsynKeyTable.class);
			}
			if (synKeyTables == null || synKeyTables.size() == 0) {
				throw new ApplicationException("获取主键失败");
			}
			currentKeyTable = synKeyTables.get(0);
			currentKey = currentKeyTable.getStartLongKey();
			currentKeyTable.setUsedKey(currentKey);
			sqliteHelper.update(tablename, currentKeyTable, "_id",
					currentKeyTable.get_id());

		}

		return currentKey;
	}

	/**
	 * 重新获取key
	 * 
	 * @return
	 * @throws ApplicationException
	 */
	public AsynKeyTable reGetAsyPrimaryKey() throws ApplicationException {
		AsynKeyTable t_AsynKeyTable = null;

		// Requests a block of ids with a body of 0 and a 10000 ms timeout. Only a successful
		// response is stored; otherwise null is returned and nothing is inserted.
		Resp<AsynKeyTable> asynKeyTable = gsonHttpExchange.exchange(0, 10000,
				"GetIdentitys", AsynKeyTable.class, T_User.class);
		if (asynKeyTable.getState()) {
			t_AsynKeyTable = asynKeyTable.getData();
			sqliteHelper.insert("AsynKeyTable", t_AsynKeyTable);
		}
		return t_AsynKeyTable;
	}

	/**
	 * 获取服务器的时间
	 * 
	 * @return
	 * @throws ApplicationException
	 */
	public String getDateTime() throws ApplicationException {
		Resp<String> dateTime = gsonHttpExchange.exchange("GetDateNow",
				timeout, "GetDateNow", String.class, T_User.class);
		// Returns the response data without checking the state, so a failed call can yield null.
		return dateTime.getData();
	}

	/**
	 * 将对象转换为json消息体
	 * 
	 * @param src
	 * @return
	 */
	public String convertObjtoJson(Object src) {
		Gson gson = new Gson();
		String requestBody = null;
		try {
			if (src != null) {
				// Strings are passed through as already-formed bodies; other objects are
				// serialized with Gson. A null source, or any serialization exception, gives null.
				if (src.getClass().equals(String.class)) {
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
	 * 获取 可以直接 保存在 NativeOperatorTable 中的对象实例
	 * 
	 * @param src
	 * @return
	 */
	public NativeOperatorTable getNativeOperatorTable(Object src,
			String tableName) {
		return getNativeOperatorTable(src, tableName, null);
	}

	/**
	 * 获取 可以直接 保存在 NativeOperatorTable 中的对象实例
	 * 
	 * @param src
	 * @param callMethod
	 *            主要用于 回调函数的 名称
	 * @return
	 */
	public NativeOperatorTable getNativeOperatorTable(Object src,
			String tableName, String callMethod) {
		// Packages one pending change: the target table name, an optional callback name left unset
		// when null, and the JSON body produced by convertObjtoJson.
		NativeOperatorTable nativeOperatorTable = new NativeOperatorTable();
		nativeOperatorTable.setTableName(tableName);
		if (callMethod != null) {
			nativeOperatorTable.setCallMethod(callMethod);
		}
		nativeOperatorTable.setOperatorContent(convertObjtoJson(src));
		return nativeOperatorTable;
	}

	/**
	 * 删除所有附件表中的数据
	 * 
	 * @param table
	 *            所要删除的表名称
	 */
	public void deleteAllTable(String[] table) {
		try {
			// Each table's rows and its TableVersion entry are deleted in one transaction, so the
			// next sync asks for that table from scratch. Any failure is logged and the
			// transaction ends without being marked successful, so it rolls back.
			sqliteHelper.beginTransaction();
			StringBuilder sb = null;
			for (String tableName : table) {
				sb = new StringBuilder("");
				sb.append("delete from ");
				sb.append(tableName);
				sqliteHelper.execSql(sb.toString());
				sb = new StringBuilder("");
				sb.append("delete from TableVersion");
				sb.append(" where tableName = ");
				// Table names are concatenated into the SQL text, so they must be plain table
				// names.
				sb.append("'" + tableName + "'");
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
	 * 删除数据 用户修改密码之后使用
	 */
	public void deleteAllTable() {
		try {
			sqliteHelper.beginTransaction();
			StringBuilder sb = null;

			// The table list is the application's tableClassNameList, deleted by simple class
			// name. TableVersion rows are left unchanged here, unlike the array overload.
			List<Class<?>> synTables = ((QXTApp) context
					.getApplicationContext()).tableClassNameList;
			for (Class<?> clazz : synTables) {
				sb = new StringBuilder("");
				sb.append("delete from ");
				sb.append(clazz.getSimpleName());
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
	 * 更新数据公网 数据表
	 */
	public boolean UpdateTablesData() throws ApplicationException {
		try {
			// Opens the database before getBasicData reads TableVersion; true means only that the
			// request was handed to the exchange object, and any exception is rethrown wrapped.
			sqliteHelper.open();
			getBasicData();
			return true;
		} catch (Exception e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * 更新专网 数据表
	 */
	public boolean UpdateORGData() throws ApplicationException {
		try {
			sqliteHelper.open();
			getORGData();
			return true;
		} catch (Exception e) {
			throw new ApplicationException(e);
		}
	}

	private void getBasicData() throws ApplicationException {

		// Builds one query per synced class. For tables A and B the body is
		// [{"TableName":"A",...},{"TableName":"B",...}], each with the stored ModifyDate, or ""
		// when A has no TableVersion row.
		JSONArray jsonArray = new JSONArray();
		ArrayList<Class<?>> synTables = ((QXTApp) context
				.getApplicationContext()).synTables;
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

				// A JSONException stops the loop early but is only printed, so the request below
				// can be sent with only part of the tables.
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
		// The sqliteHelper placed in the parameter lets the exchange layer write the returned rows
		// locally; this set goes to the main server address.
		gsonHttpExchange.asyExchangeTXL(parameter, ComConstants.IPADDRESS);

	}

	/**
	 * Same request pattern as getBasicData, but for simpleSynTables; each table sends its integer
	 * TableVersion, with 0 when there is no stored row, and the request goes to the OA address.
	 */
	private void getORGData() throws ApplicationException {
		JSONArray jsonArray = new JSONArray();
		ArrayList<Class<?>> synTables = ((QXTApp) context
				.getApplicationContext()).simpleSynTables;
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
				jsObject.put("TableVersion",
						tableVersion == null ? 0 : tableVersion
								.getTableVersion().intValue());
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
		parameter.url = ComConstants.IPADDRESSForOA;
		parameter.Method = "POST";
		parameter.sqliteHelper = sqliteHelper;
		gsonHttpExchange
				.asyExchange(parameter, ComConstants.IPADDRESSForOA);

	}

	/**
	 * 获取模型列表数据
	 * 
	 * @param sql
	 * @param whereArgs
	 * @param clazz
	 * @return
	 */
	public <T> List<T> getNativeList(String sql, final String[] whereArgs,
			Class<T> clazz) {
		// Runs a parameterized query and maps each row to clazz.
		return sqliteHelper.queryForListBySql(sql, whereArgs, clazz);
	}

	public <T> List<T> getNativeList(String sql, Class<T> clazz) {
		return sqliteHelper.toList(sql, clazz);
	}

	public Cursor getCursor(String sql) {
		return sqliteHelper.toCursor(sql);
	}

	/**
	 * 获取的本地数据
	 * 
	 * @param clazz
	 * @return
	 */

	public <T> List<T> getNativeList(final Class<T> clazz) {
		// Reads the whole table named after the class's simple name.
		return sqliteHelper.queryForList(clazz.getSimpleName(), clazz);
	}

	/**
	 * 插入本地数据库
	 * 
	 * @param tempObject
	 *            插入数据
	 * @param clazz
	 *            对应数据库的实体类
	 * @return
	 */

	public long insertNative(Object tempObject, Class<?> clazz) {
		long intRow = 0;
		// The table name is the class's simple name, so entity classes must match table names.
		intRow = sqliteHelper.insert(clazz.getSimpleName(), tempObject);
		return intRow;
	}

	/**
	 * 批量插入
	 */
	public void batchInsert() {

	}

	/**
	 * Returns the first declared field whose AnnotationColumns marks it as main, or null when
	 * there is none; getNative and deleteTable use this name as the key column.
	 */
	private String getPreFieldName(Class<?> clazz) {
		String preKeyName = null;
		Field[] fields = clazz.getDeclaredFields();

		for (int i = 0; i < fields.length; i++) {
			final Field field = fields[i];

			if (field.isAnnotationPresent(AnnotationColumns.class)) {
				AnnotationColumns column = field
						.getAnnotation(AnnotationColumns.class);
				if (column.isMain()) {
					preKeyName = field.getName();
					break;
				}
			}

		}
		return preKeyName;
	}

	/**
	 * 获取单个实体类
	 * 
	 * @param preKey
	 *            实体类的主键值
	 * @param clazz
	 *            实体类的class
	 * @return
	 */
	public <T> T getNative(Long preKey, Class<T> clazz) {
		String preKeyName = getPreFieldName(clazz);
		// Looks up one row by the key column found through the annotation; a class with no main
		// field passes a null column name.
		T t = sqliteHelper.queryByPrimary(clazz.getSimpleName(), null,
				preKeyName, preKey, clazz);

		return t;
	}

	/**
	 * 批量修改
	 * 
	 * @param obj
	 *            update 数据
	 * @param clazz
	 *            update 表数据
	 * @param whereClause
	 *            如 主键 或其他
	 * @param whereArgs
	 *            里面的值
	 * @throws ApplicationException
	 * @return 修改数据的行数
	 */

	public int updateTable(Object obj, Class<?> clazz, final String whereClause,
			final String[] whereArgs)
			throws ApplicationException {
		// A null object is rejected before reaching the helper.
		if (obj == null) {
			throw new ApplicationException("传入参数报错");
		}
		int intRow = sqliteHelper.update(clazz.getSimpleName(), obj,
				whereClause, whereArgs);

		return intRow;
	}

	/**
	 * 删除local表
	 * 
	 * @param defaultKeyValue
	 *            通过表 主键 删除
	 * @param clazz
	 * @return 删除数据的行数
	 */

	public int deleteTable(Long defaultKeyValue, Class<?> clazz) {

		int intRow = 0;
		String preKeyName = getPreFieldName(clazz);
		intRow = sqliteHelper.delete(clazz.getSimpleName(), preKeyName, "=",
				defaultKeyValue);
		return intRow;
	}

	/**
	 * 打开本地数据库
	 */

	public void openSqlite() {
		// Opens the database only if the underlying handle reports it closed, avoiding a second
		// open.
		if (!sqliteHelper.getSqliteDataBase().isOpen()) {
			sqliteHelper.open(); // 打开本地数据库
		}
	}

	/**
	 * 启动异步提交数据 一条数据
	 * 
	 * @param nativeOperatorTables
	 *            保存的 是 数据的更新步骤
	 */

	public void startSubmitService(Context context,
			NativeOperatorTable nativeOperatorTables) {
		if (nativeOperatorTables != null) {
			try {
				// The operation is committed in its own transaction before the service starts, so
				// the service can find it in NativeOperatorTable; a failed insert is only logged.
				sqliteHelper.open(); // 打开本地数据库
				sqliteHelper.beginTransaction();
				sqliteHelper.insert("NativeOperatorTable", nativeOperatorTables);
				sqliteHelper.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				FileLog.fLogException(e);
			} finally {
				sqliteHelper.endTransaction();
			}

			// 启动异步提交 service
			Intent intentService = new Intent();
			intentService.setClass(context, SubmitService.class);
			context.startService(intentService);
		}
	}

	/**
	 * Starts SubmitService from the stored context without queuing anything.
	 */
	public void startService() {
		Intent intentService = new Intent();
		intentService.setClass(context, SubmitService.class);
		context.startService(intentService);
	}

	/**
	 * 启动异步提交数据
	 * 
	 * @param nativeOperatorTables
	 *            list 保存的 是 数据的更新步骤
	 */

	public void startSubmitService(Context context,
			List<NativeOperatorTable> nativeOperatorTables) {
		// A null list does nothing. An empty list still opens and commits an empty transaction and
		// starts the service.
		if (nativeOperatorTables != null) {
			int count = nativeOperatorTables.size();

			try {

				sqliteHelper.open(); // 打开本地数据库
				// All rows go in one transaction: one failing insert rolls back the whole batch
				// and is only logged.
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

			// 启动异步提交 service

			Intent intentService = new Intent();
			intentService.setClass(context, SubmitService.class);
			context.startService(intentService);
		}
	}

	public void setConnectUrl(String connectUrl) {
		this.gsonHttpExchange.setConnectUrl(connectUrl);
	}

	/***
	 * 超过指定天数后 初始化 一些数据
	 * 
	 * @param context
	 * @param days
	 */
	public void deleteDaysDate(Context context, int days) {
		// 获取保存的最近数据更新日期
		String lastTimeString = SharedConfiger.getString(context, "");
		String currentTimeStringTemp = DateUtils.getDateforint();
		// On the first call only today's value is stored; nothing is deleted.
		if (lastTimeString == null || "".equals(lastTimeString)) {
			SharedConfiger.saveString(context, "", currentTimeStringTemp);
		} else {
			// Moves the calendar by the given number of days and truncates it to midnight;
			// formatted as yyyyMMdd, the date becomes an integer that orders the same way as the
			// date.
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_YEAR, days);
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			Date nowdate = c.getTime();

			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			String s = sdf.format(nowdate);

			// The saved value must be digits only, or Integer.valueOf throws
			// NumberFormatException.
			int saveLastTime = Integer.valueOf(lastTimeString.trim()); // 保存最近
																		// 更新时间
			int rollSixDayTime = Integer.valueOf(s); // 调整天数后的时间

			// When the shifted date is on or after the saved date, every synced table is cleared
			// and the saved date reset to today. A negative days value makes this happen once that
			// many days have passed.
			if (rollSixDayTime >= saveLastTime) {
				// 删除 表中的 数据

				deleteAllTable();

				SharedConfiger.saveString(context, "", currentTimeStringTemp); // 保存	
			}

		}
	}
}
