/*
 * Login screen: it fills in a remembered user name and password, checks the input, and runs
 * sign-in through the app-wide exchange object using a HandlerClass whose action names ("Login",
 * "LogError") pick the branch taken in doHandle, handleDone and handleException. doHandle calls
 * the server and keeps the result in t_user and resp_user; handleDone reads those fields, saves
 * session preferences and opens HomeActivity on success. Before a different user signs in, rows
 * already submitted are purged from the local NativeOperatorTable queue, and the switch is refused
 * while unsubmitted rows remain. A failed sign-in is retried, up to three attempts in all.
 */
package com.quavemex.stateorgans.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.UpdateVersion;
import com.quavemex.stateorgans.app.QXTApp;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.entity.T_User;
import com.quavemex.stateorgans.exchange.ComExchange;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.DateUtils;
import com.quavemex.util.IPGainUtil;
import com.quavemex.util.constants.ComConstants;
import com.quavemex.util.constants.DirsUtil;
import com.quavemex.util.exception.ApplicationException;
import com.quavemex.util.handle.HandlerClass;
import com.quavemex.util.handle.IHandle;

import java.io.File;

public class LoginActivity extends Activity implements IHandle {
	
	public EditText userName_et, pswd_et;
	public Button login_btn;
	public CheckBox rembPswd_chkbox;
	private LoginActivity _this;
	/**
	 * Name read from the "loginNane" preference in getNamePwd; the user-name watcher compares the
	 * old field text against it.
	 */
	private String loginName;
	private CMCPSystemDialog loginDialog;
	/**
	 * Static, so it is shared by every instance of this screen; it is reset only by a tap on the
	 * login button, and handleException counts failed attempts in it.
	 */
	private static int connectTime = 0;
	private QXTApp qxtApp;
	private T_User t_user;
	/**
	 * Written by doHandle and read by handleDone, which uses getErrorMessage to choose the failure
	 * message.
	 */
	private Resp<T_User> resp_user;
	boolean ISHttpException = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this._this = this;
		_this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题
		setContentView(R.layout.login_activity);
		// 手动修改服务器地址
		EditText temp = (EditText) findViewById(R.id.temp);
		Button temp_sub = (Button) findViewById(R.id.temp_sub);
		temp_sub.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String ip = "http://" + temp.getText().toString().trim();
				ComConstants.IPADDRESS =  ip;
				ComConstants.IPADDRESSForOA = ip;
				ComConstants.ContactIPADDRESS = ip;
				SharedConfiger.saveString(_this, "ip",
						 ip);
				SharedConfiger.saveString(_this, "ipforoa",
						ComConstants.IPADDRESSForOA);
				qxtApp.qxtExchange.setConnectUrl(_this);
				Toast.makeText(_this, "IP改为" + ip, Toast.LENGTH_LONG)
						.show();
			}
		});
		qxtApp = (QXTApp) getApplication();// 获得自定义的应用程序对象
		boolean httpException = getIntent().getBooleanExtra("HttpException",
				false);
		// The flag is written only when true; a launch without the extra leaves an earlier stored
		// value as it was.
		if (httpException) {
			SharedConfiger.saveBoolean(_this, "HttpException", httpException);
		}
		try {
			findViews();
			getNamePwd();
			setListeners();
		} catch (Exception e) {
			e.printStackTrace();
			if (e.getMessage() != null) {
				Toast.makeText(_this, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
		// 仅在没有附加参数启动时检查更新
		if (getIntent().getExtras() == null) {
			String filePath = ComConstants.SD_DIRS + "/";
			UpdateVersion updateVersion = new UpdateVersion(filePath,
					"stateorgans", ComConstants.IPADDRESS, this);
			updateVersion.checkVersionNoTiShi(10000, false);
		}
		// Cleared on every creation; handleDone writes the user's phone again after a successful
		// login.
		SharedConfiger.saveString(_this, "Phone", "");

		findViewById(R.id.regist).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						registCL(null);

					}
				});
	}

	public void registCL(View view) {
		final CMCPSystemDialog registDialog = CMCPSystemDialog
				.getCMCPSystemDialog(_this, CMCPSystemDialog.DIALOG_STRING, true);
		registDialog
				.setContent("　　欢迎使用苏州机关党建App，用户名和密码一般为身份证号码，若登录不成功，请联系本单位机关党组织负责同志开通账号。也可咨询苏州市级机关工委组织处，电话：55501234");
		registDialog.setTitle_string("提示");
		registDialog.setRightBtListenerAndValue("确定",
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						registDialog.dismiss();
					}
				});
		registDialog.show();

	}

	public void cancela() {
		showDialog(this);
	}

	/**
	 * Reads ip_StateOrgans.txt from the SD directory when DirsUtil.hasSd is set, otherwise from
	 * DirsUtil.AppFileDir. In the second case a read error is only logged, so the caller gets "".
	 */
	private String ReadIP() {
		String url = "";
		if (DirsUtil.hasSd) {
			url = IPGainUtil.readIPFromTXT(DirsUtil.getSD_DIRS()
					+ File.separator + "ip_StateOrgans.txt");
		} else {
			// 打log，无SD卡
			String daraDir = this.getApplicationContext().getFilesDir().toString();
			try {
				url = IPGainUtil.readIPFromTXT(DirsUtil.AppFileDir
						+ File.separator + "ip_StateOrgans.txt");
				Log.i("TAG", "从安装目录" + DirsUtil.AppFileDir + File.separator
						+ "ip_StateOrgans.txt" + "ip_**.txt中读取 IP地址成功，IP = "
						+ url);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("TAG", "从安装目录" + daraDir + "/ip.txt中读取 IP地址失败");
			}
		}
		return url;
	}

	@Override
	protected void onStart() {
		super.onStart();		
	}

	private void findViews() {
		userName_et = (EditText) findViewById(R.id.loginUserName_et);
		pswd_et = (EditText) findViewById(R.id.loginPswd_et);
		rembPswd_chkbox = (CheckBox) findViewById(R.id.loginRemb);
		login_btn = (Button) findViewById(R.id.login_btn);
		findViewById(R.id.quxiao).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						cancela();
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Cancelled here so the progress dialog is not left attached to a window that is being
		// destroyed.
		if (loginDialog != null)
			loginDialog.cancel();
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
	}
	
	public void setListeners() {
		// 点击登录
		login_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				connectTime = 0;
				login();
			}
		});
		// beforeTextChanged sees the text before the edit. If that text equals the remembered
		// loginName, afterTextChanged clears the saved name and password and empties the password
		// field. The first edit away from the remembered name therefore forgets the stored
		// credentials.
		userName_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (s.toString().equals(loginName)) {
					isChage = true;
				}
			}

			private boolean isChage;

			@Override
			public void afterTextChanged(Editable s) {
				if (isChage) {
					isChage = false;
					SharedConfiger.saveString(_this, "loginNane", "");
					SharedConfiger.saveString(_this, "passWord", "");
					pswd_et.setText("");
				}
			}
		});
	}

	   /**
	     * 点击登录
	     */
	public void login() {
		final String userName = userName_et.getText().toString().trim();
		String userPWD = pswd_et.getText().toString().trim();
		// Both values are trimmed first, so input made only of spaces counts as empty.
		if (userName.equals("")) {
			Toast.makeText(_this, "用户名不能为空！", Toast.LENGTH_LONG).show();
		} else if (userPWD.equals("")) {
			Toast.makeText(_this, "密码不能为空！", Toast.LENGTH_LONG).show();
		} else {
			String lastLoginName;
			lastLoginName = SharedConfiger.getString(_this, "lastloginName");
			// The name comparison ignores case ("Alice" and "alice" count as the same user). A
			// null lastLoginName, meaning no earlier successful login, skips the queue check.
			if (lastLoginName != null
					&& !userName.toLowerCase().equals(
							lastLoginName.toLowerCase())) {
				qxtApp.dbHelper.open();
				deleteAlreadySubmitOperatorTables();
				 // Counted after the purge above, so only rows above the stored NativeOperatorId
				 // remain. Any such row blocks the switch, reports the count through the
				 // "LogError" action and returns without logging in.
				 if (qxtApp.dbHelper.getCount("NativeOperatorTable") > 0) {
                     final CMCPSystemDialog dialogLogError = CMCPSystemDialog.getCMCPSystemDialog(_this, CMCPSystemDialog.DIALOG_STRING, true);
                     StringBuffer sb = new StringBuffer(lastLoginName).append("账户有未提交的数据，请重新登录").append(lastLoginName).append("提交！");
                     dialogLogError.setContent(sb.toString());
                     dialogLogError.setTitle_string("提示");
                     dialogLogError.setLeftBtListenerAndValue("确定", new OnClickListener() {

                         @Override
                         public void onClick(View view) {
                             dialogLogError.dismiss();
                         }
                     });
                     dialogLogError.show();
                     HandlerClass handlerClass = new HandlerClass();
                     handlerClass.setHandleAction("LogError");
                     handlerClass.doHandle(this);
                     return;

				}
			}
			// The progress dialog is reused if it already exists; retries from handleException
			// call login() again and show the same instance.
			if (loginDialog == null) {
				loginDialog = CMCPSystemDialog.getCMCPSystemDialog(_this, CMCPSystemDialog.DIALOG_PROGRESS,
						false);
				loginDialog.setContent("请稍候...");
				loginDialog.setTitle_string("系统登录");
			}
			loginDialog.show();

			HandlerClass handlerClass = new HandlerClass();
			handlerClass.setHandleAction("Login");
			handlerClass.doHandle(this);
		}
	}

	@Override
	protected void onResume() {
		// Runs each time the screen comes back to the foreground, so the queue is trimmed even if
		// no login is attempted.
		deleteAlreadySubmitOperatorTables();
		super.onResume();
	}

	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	        /** 退出当前程序 */
	        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	            showDialog(this);
	        }
	        return false;
	    }
	 /**
     * 删除本地操作表中已经提交的内容
     */
    private void deleteAlreadySubmitOperatorTables() {
        qxtApp.dbHelper.open();
        // Rows with _id up to the last submitted id are deleted. Example: a stored 42 removes ids
        // 1 to 42 and keeps 43 onward; the default 0 deletes nothing when ids start at 1.
        long submitId = SharedConfiger.getLongValue(_this, "NativeOperatorId", 0);
        String strDelSql = "delete from NativeOperatorTable where _id<=" + submitId;
        qxtApp.dbHelper.execSql(strDelSql);
    }
	public void showDialog(final Context context) {
		final CMCPSystemDialog dialog = CMCPSystemDialog.getCMCPSystemDialog(
				_this, CMCPSystemDialog.DIALOG_STRING, false);
		dialog.setContent("确定要退出系统吗？");
		dialog.setTitle_string("提示");
		dialog.setRightBtListenerAndValue("确定",
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						// isLogin is set to 0 here and to 1 by handleDone after a successful
						// login.
						SharedConfiger.saveIntValue(_this, "isLogin", 0);
						_this.finish();

					}
				});
		dialog.setLeftBtListenerAndValue("取消",
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}
	private void saveNamePwd(T_User t_user) {
		SharedConfiger.saveString(_this, "ConfigTime", DateUtils.getNowDate("yyyy-MM-dd"));
		// The "false" preference key holds the remember-password flag as the string "true" or
		// "false"; getNamePwd reads it back.
		if (rembPswd_chkbox.isChecked()) {
			SharedConfiger.saveString(_this, "passWord", pswd_et.getText()
					.toString());
			SharedConfiger.saveString(_this, "false", "true");
		} else {
			SharedConfiger.saveString(_this, "passWord", "");
			SharedConfiger.saveString(_this, "false", "false");
		}
	}

	private void getNamePwd() {
		loginName = SharedConfiger.getString(_this, "loginNane");
		String loginPassWord = SharedConfiger.getString(_this, "passWord");
		// Saved values are only put into the fields when that flag is exactly "true"; otherwise
		// the fields stay empty.
		if ("true".equals(SharedConfiger.getString(_this, "false"))) {
			userName_et.setText(loginName);		
			pswd_et.setText(loginPassWord+"");
			rembPswd_chkbox.setChecked(true);
		}
	}

	@Override
	public void doHandlePrepare(String handleAction) {
	}

	@Override
	public Object doHandle(String handleAction) throws ApplicationException {
		if ("Login".equals(handleAction)) {
			// Builds the user from the trimmed field text, adds terminal details, then sends it.
			// t_user is set only when the response state is true, and handleDone tests it for null
			// to tell success from failure.
			T_User user = qxtApp.qxtExchange.loginToUser(userName_et.getText()
					.toString().trim(), pswd_et.getText().toString().trim(),
					_this);
			user = qxtApp.qxtExchange.setTerminalInfo(user, _this);
			resp_user = qxtApp.qxtExchange.login(user);
			if (resp_user.getState()) {
				t_user = resp_user.getData();
				SharedConfiger.saveBoolean(_this, "IsJGGW", t_user.isIsJGGW());
				SharedConfiger.saveString(_this, "loginNane", userName_et
						.getText().toString().trim());
				SharedConfiger.saveString(_this, "lastloginName", userName_et
						.getText().toString().trim());
				

				// Read before any reset below. -1 means no department has been saved yet, and then
				// the department comparison further down is skipped.
				long DeptID = SharedConfiger.getLongValue(_this, "DeptID", -1);
				// A contact table without the SortNumber column is taken as an old schema: every
				// table is dropped and rebuilt, and the database is opened again before later
				// statements use it.
				if (!qxtApp.dbHelper.checkColumnExist("T_PTM_Contact", "SortNumber")) {
					qxtApp.qxtExchange.deleteAllTable();
					SharedConfiger.saveBoolean(_this, "NEEDSHOW", false);
					// 重建后表为空：上传队列的_id从1重新开始，OrgList需重新同步
					SharedConfiger.saveLongValue(_this, "NativeOperatorId", 0);
					SharedConfiger.saveBoolean(_this, "NEEDSHOW_ORG", false);
					System.out.println("进入数据库重构");
					qxtApp.dbHelper.open();
					// 删除已经存在的所有的数据库表格重头来
					qxtApp.dbHelper.deleteAllDataBaseConstruct();
					qxtApp.dbHelper.open();
				}
				boolean Dangqun = t_user.get_Dangqun();
				// When the user's Dangqun flag is false, local contacts are deleted and the
				// ModifyDate stored for T_PTM_Contact in TableVersion is blanked.
				if (!Dangqun) {
					qxtApp.qxtExchange.openSqlite();
					qxtApp.dbHelper.execSql("delete from T_PTM_Contact ");
					qxtApp.dbHelper.execSql("update   TableVersion    set ModifyDate = '' where tableName = 'T_PTM_Contact'");
				}
				if (-1 != DeptID) {
					// A department other than the one saved at the last login clears local users
					// and contacts and blanks their TableVersion dates. Saved OA credentials are
					// cleared as well, but only when the saved user id also differs.
					if (DeptID != t_user.getDeptID().longValue()) {
						SharedConfiger.saveBoolean(_this, "NEEDSHOW", false);
						qxtApp.qxtExchange.openSqlite();
						qxtApp.dbHelper.execSql("delete from T_MEM_Users ");
						qxtApp.dbHelper.execSql("delete from T_PTM_Contact ");
						qxtApp.dbHelper.execSql("update   TableVersion    set  ModifyDate = '' where tableName = 'T_MEM_Users'");
						qxtApp.dbHelper.execSql("update   TableVersion    set  ModifyDate = '' where tableName = 'T_PTM_Contact'");
						long userId_Old = SharedConfiger.getLongValue(_this,
								"userId", -1);
						if (-1 != userId_Old
								&& userId_Old != t_user.getUser_ID()
										.longValue()) {
							SharedConfiger.saveString(_this, "loginNaneOa", "");
							SharedConfiger.saveString(_this, "passWordOa", "");
						}

					}

				}
				return null;
			}
		} else if ("LogError".equals(handleAction)) {
            // Sends the last login name and the number of queued rows still unsent; handleDone
            // ignores this action.
            long unSubmitRecord = qxtApp.dbHelper.getCount("NativeOperatorTable");
            String lastLoginName = SharedConfiger.getString(_this, "lastloginName");
            return qxtApp.qxtExchange.logError(lastLoginName, unSubmitRecord);
		}
		return null;
	}

	@Override
	public void handleDone(String handleAction, Object result)
			throws ApplicationException {
		if ("Login".equals(handleAction)) {
			if (loginDialog != null) {
				loginDialog.cancel();
				loginDialog = null;
			}
			// A null t_user means failure: the server reported a false state, or no response
			// filled it in.
			if (t_user != null) {
				qxtApp.userInfo = t_user;
				qxtApp.qxtExchange.userId = t_user.getUser_ID();
				String userPhone =t_user.getPhone();
				// The phone value is passed through ComExchange.BaseDeCode before it is stored.
				SharedConfiger.saveString(_this, "Phone",ComExchange.BaseDeCode(userPhone));
				saveNamePwd(t_user);
				SharedConfiger.saveBoolean(this, "", true);
				startActivity(new Intent(this, HomeActivity.class));
				// finish() does not return from this method, so the preferences below are still
				// written. Their userId and DeptID values are what doHandle compares against on
				// the next login.
				finish();
				SharedConfiger.saveLongValue(_this, "userId",
						t_user.getUser_ID());
				SharedConfiger
						.saveLongValue(_this, "DeptID", t_user.getDeptID());

				SharedConfiger.saveString(_this, "LoginTime",
						t_user.getLoginTime());
				SharedConfiger.saveString(_this, "loginName",
						t_user.getUserName());
				SharedConfiger.saveIntValue(_this, "isLogin", 1);
				SharedConfiger.saveIntValue(_this, "IsManage",
						t_user.getIsManage());
				SharedConfiger.saveString(_this, "EndTime", t_user.getEndTime());

			} else {
				// A response with an error message is reported as wrong credentials; any other
				// failure is reported as a server error. Both paths clear the two fields.
				if (resp_user != null && resp_user.getErrorMessage() != null) {
					Toast.makeText(_this, "用户名密码错误,请联系贵单位党建信息员确认！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(_this, "服务器执行错误！", Toast.LENGTH_SHORT)
							.show();
				}
				userName_et.setText("");
				pswd_et.setText("");
			}
		}
	}

	@Override
	public void handleException(String handleAction, ApplicationException e) {
		if ("Login".equals(handleAction)) {
			// Example: the first and second failures raise connectTime to 1 and 2 and call login()
			// again; the third reaches 3, closes the progress dialog and shows the error. That
			// makes three attempts in all.
			connectTime += 1;
			if (connectTime >= 3) {
				if (loginDialog != null) {
					loginDialog.cancel();
					loginDialog = null;
				}
				Toast.makeText(_this, e.getMessage(), Toast.LENGTH_SHORT).show();
			} else {
				login();
			}
		}
	}

	public class AddressAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			return null;
		}
	}
}
