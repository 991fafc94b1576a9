/*
 * Document home screen: on create it runs the LoginOa action through HandlerClass, and on success
 * it saves the OA account and user id, then runs NoticeCount to show the number of unread,
 * unhandled flows as a badge. Both actions share doHandle, handleDone and handleException, and
 * they are told apart by their action name. A failed login shows the error and opens a password
 * dialog that saves the entered password and retries LoginOa. Four fixed buttons open list and
 * form screens, and a grid built from the getHomePage() icon names opens notice, law,
 * incoming-telegram or contact screens.
 */
package com.quavemex.stateorgans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.contacts.MainContactActivity;
import com.quavemex.stateorgans.activity.contacts.MainContactJGGWActivity;
import com.quavemex.stateorgans.activity.frame.BaseActivity;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.entity.T_FileList;
import com.quavemex.stateorgans.entity.T_User;
import com.quavemex.stateorgans.table.FileSearch;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.constants.ComConstants;
import com.quavemex.util.exception.ApplicationException;
import com.quavemex.util.handle.HandlerClass;
import com.quavemex.util.handle.IHandle;

/**
 * 公文首页：先登录OA（保存userIdOa），再显示处理通知（未读数）、发文申请、对外发文、收文列表，
 * 以及getHomePage()图标中的公电收文、通知公告、法律法规、通讯录
 */
public class HomeSecondActivity extends BaseActivity implements IHandle {
	/**
	 * Kept so the anonymous listeners can pass this activity as their Context.
	 */
	private HomeSecondActivity _this;
	private TextView notice_count;
	/**
	 * Drawable resource names from getHomePage(); getView reads labels[position] for every icon,
	 * so the two arrays are matched by position.
	 */
	private String[] icons;
	/**
	 * Caption string ids, indexed by the same position as icons.
	 */
	private int[] labels = { R.string.homeicon7, R.string.homeicon3, R.string.homeicon5, R.string.homeicon6 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_this = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_second_activity);
		findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Badge for the flow count; handleDone hides it whenever the count is zero.
		notice_count = (TextView) findViewById(R.id.home_item_notice_count);
		open(R.id.chulitongzhi, MaterialListActivity.class);
		open(R.id.fawen, AddMaterialDetailActivity.class);
		open(R.id.fawenlist, SendDocListActivity.class);
		open(R.id.shouwenlist, RecDocListActivity.class);

		// Must be loaded before the adapter is set, because getCount reads its length.
		icons = qxtApp.customQxtExchange.getHomePage();
		GridView grid = (GridView) findViewById(R.id.gridview);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return icons.length;
			}

			@Override
			public Object getItem(int position) {
				return icons[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new row is inflated on every call and convertView is not reused; the icon is
				// looked up by name among the drawable resources, and a name that is not found
				// gives id 0, which leaves the top drawable empty.
				TextView item = (TextView) mLayoutInflater.inflate(R.layout.home_item, parent, false);
				item.setText(labels[position]);
				item.setCompoundDrawablesWithIntrinsicBounds(0,
						getResources().getIdentifier(icons[position], "drawable", getPackageName()), 0, 0);
				return item;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 通知公告、法律法规、公电收文：MaterialLvActivity2的PageType 1、2、3；通讯录同“我的”
				if ("homeicon6_txl".equals(icons[position])) {
					// Which contact screen opens depends on the saved IsJGGW flag, the same rule
					// the main screen's contact entry uses.
					startActivity(new Intent(_this, SharedConfiger.getBoolean(_this, "IsJGGW")
							? MainContactJGGWActivity.class : MainContactActivity.class));
					return;
				}
				// Maps the icon name to a MaterialLvActivity2 page type, e.g. homeicon5_flzs gives
				// the law list; any other name yields 0 and the tap does nothing.
				int pageType = "homeicon3_tzgg".equals(icons[position]) ? MaterialLvActivity2.isNoticeListActivity
						: "homeicon5_flzs".equals(icons[position]) ? MaterialLvActivity2.isLawListActivity
						: "homeicon7_gdsw".equals(icons[position]) ? MaterialLvActivity2.isReceiveFileActivity0 : 0;
				if (pageType != 0) {
					startActivity(new Intent(_this, MaterialLvActivity2.class).putExtra("PageType", pageType));
				}
			}
		});
		// Login runs on every create; NoticeCount is started only from handleDone after a
		// successful login, because the count query needs the userIdOa that login saves.
		new HandlerClass("LoginOa").doHandle(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes the badge on return to this screen without logging in again, reusing the saved
		// userIdOa.
		new HandlerClass("NoticeCount").doHandle(this);
	}

	/**
	 * Wires a view to start the given activity with no extras.
	 */
	private void open(int id, final Class<?> cls) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(_this, cls));
			}
		});
	}

	@Override
	public void doHandlePrepare(String handleAction) {
	}

	@Override
	public Object doHandle(String handleAction) throws ApplicationException {
		// LoginOa returns null; any other action is treated as the count query and returns an
		// Integer.
		if ("LoginOa".equals(handleAction)) {
			// OA账号未单独保存时（LoginActivity换用户时清空），用主登录的账号
			String name = SharedConfiger.getString(this, "loginNaneOa");
			String pwd = SharedConfiger.getString(this, "passWordOa");
			if (name == null || "".equals(name)) {
				name = SharedConfiger.getString(this, "loginNane");
				pwd = SharedConfiger.getString(this, "passWord");
			}
			// A user is built from the chosen credentials, terminal info is added, and then the OA
			// login is made; only a response whose state is true and whose data is present counts
			// as success.
			T_User user = qxtApp.qxtExchange.loginToUser(name, pwd, this);
			user = qxtApp.qxtExchange.setTerminalInfo(user, this);
			Resp<T_User> resp = qxtApp.qxtExchange.loginOa(user);
			if (resp == null || !resp.getState() || resp.getData() == null) {
				// A null response gives a fixed message, otherwise the server's error text is
				// used; handleException shows it and opens the password dialog.
				throw new ApplicationException(resp == null ? "OA登录失败！" : resp.getErrorMessage());
			}
			// Credentials are saved only after success, so later creates log in without asking.
			SharedConfiger.saveString(this, "loginNaneOa", name);
			SharedConfiger.saveString(this, "passWordOa", pwd);
			SharedConfiger.saveLongValue(this, "userIdOa", resp.getData().getUser_ID());
			return null;
		}
		// 未读未处理的流程数
		FileSearch search = new FileSearch();
		// Falls back to 0 when no OA login has succeeded yet.
		search.setUserId(SharedConfiger.getLongValue(this, "userIdOa", 0L));
		search.setHandleStatus(getString(R.string.chulitongzhi_search_state_noreadnodeal));
		search.setPageIndex(1);
		// The badge is the length of page 1, requested with a page count of 99, not a server-side
		// total.
		search.setPageCount("99");
		Resp<T_FileList[]> resp = qxtApp.customQxtExchange.sendRequestObject(search, "/Dispatch/GetFlowList", "POST",
				T_FileList[].class, ComConstants.IPADDRESSForOA);
		// A null response, a false state or missing data gives 0, which hides the badge.
		return resp != null && resp.getState() && resp.getData() != null ? resp.getData().length : 0;
	}

	@Override
	public void handleDone(String handleAction, Object obj) throws ApplicationException {
		if ("LoginOa".equals(handleAction)) {
			new HandlerClass("NoticeCount").doHandle(this);
		} else {
			// Always an Integer here, because only the count branch of doHandle reaches this else.
			int count = (Integer) obj;
			notice_count.setText(count + "");
			// e.g. 3 shows "3" and makes the badge visible; 0 hides it.
			notice_count.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void handleException(String handleAction, ApplicationException e) {
		// Only login failures react; a failed count leaves the badge as it was.
		if ("LoginOa".equals(handleAction)) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
			askOaPassword();
		}
	}

	/**
	 * 没有保存密码或密码不对时，输入OA密码后重新登录；取消则关闭
	 */
	private void askOaPassword() {
		View view = mLayoutInflater.inflate(R.layout.login_dialog, null);
		final CMCPSystemDialog dialog = CMCPSystemDialog.getCMCPSystemDialogForView(this, true, view);
		// The main login name is shown, and on confirm it is saved as the OA name.
		final String name = SharedConfiger.getString(this, "loginNane");
		((TextView) view.findViewById(R.id.username)).setText(name);
		final EditText password = (EditText) view.findViewById(R.id.password);
		dialog.setTitle_string("OA登录");
		dialog.setLeftBtListenerAndValue("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Cancel leaves this screen without an OA login.
				finish();
			}
		});
		dialog.setRightBtListenerAndValue("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A blank or whitespace-only password keeps the dialog open and shows a prompt.
				if ("".equals(password.getText().toString().trim())) {
					Toast.makeText(_this, "请输入密码！", Toast.LENGTH_SHORT).show();
				} else {
					dialog.dismiss();
					// Saving the OA pair first makes the next LoginOa use it instead of the main
					// login; if it fails again, this dialog opens again.
					SharedConfiger.saveString(_this, "loginNaneOa", name);
					SharedConfiger.saveString(_this, "passWordOa", password.getText().toString().trim());
					new HandlerClass("LoginOa").doHandle(_this);
				}
			}
		});
		dialog.show();
	}
}
