/*
 * Main screen with three bottom tabs whose pages are inflated on first selection, kept, and
 * swapped into main_page. The home tab loads a picture-news list grouped in threes, the apps tab
 * opens module screens, and the mine tab holds profile, contacts, feedback, version check and
 * logout. The profile entry runs the USERINFO action through HandlerClass: doHandle syncs tables
 * and reads the user's own contact row, and handleDone or handleException turns that row, or null,
 * into a T_UserBase for the profile screen. Leaving by the back key or by logout goes through a
 * confirm dialog that sets isLogin to 0.
 */
package com.quavemex.stateorgans.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavemex.adapter.tool.MyAsyncTask;
import com.quavemex.adapter.tool.NoticeAdapter;
import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.AddFKActivity;
import com.quavemex.stateorgans.activity.HomeSecondActivity;
import com.quavemex.stateorgans.activity.MyHuoDongListActivity;
import com.quavemex.stateorgans.activity.MyXueFenListActivity;
import com.quavemex.stateorgans.activity.OnLineBaoMingListActivity;
import com.quavemex.stateorgans.activity.OnLineExamListActivity;
import com.quavemex.stateorgans.activity.OnLineStudyListActivity;
import com.quavemex.stateorgans.activity.UpdateVersion;
import com.quavemex.stateorgans.activity.common.CommonAcitity;
import com.quavemex.stateorgans.activity.contacts.MainContactActivity;
import com.quavemex.stateorgans.activity.contacts.MainContactJGGWActivity;
import com.quavemex.stateorgans.activity.personal.PersonalInfoDetailActivity;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.entity.T_MEM_Users;
import com.quavemex.stateorgans.entity.T_Notice;
import com.quavemex.stateorgans.entity.T_NoticeBase;
import com.quavemex.stateorgans.entity.T_UserBase;
import com.quavemex.stateorgans.exchange.ComExchange;
import com.quavemex.stateorgans.shequ.activity.HuoDongMainPageActivity;
import com.quavemex.stateorgans.table.OnLineStudySearch;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.PackageManagerInfo;
import com.quavemex.util.constants.ComConstants;
import com.quavemex.util.exception.ApplicationException;
import com.quavemex.util.handle.HandlerClass;
import com.quavemex.util.handle.IHandle;
import com.quavemex.util.zxing.view.ERWEIMAActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：底部三个标签（首页、应用、我的），内容放在main_page中
 */
public class HomeActivity extends CommonAcitity implements IHandle {

	/**
	 * Holds only the page currently shown; showTab replaces its child.
	 */
	private LinearLayout main_page;
	/**
	 * Tab buttons; showTab compares against them by identity to set the selection.
	 */
	private View ll1, ll2, ll3;
	/**
	 * Cached pages, null until first shown; showUserName skips the ones still null.
	 */
	private View firstPage, secondPage, thirdPage;
	/**
	 * Set in onCreate before the first showTab uses it.
	 */
	private LayoutInflater mLayoutInflater;

	/** UpdateVersion发送"exit"广播（内存不足时），收到后关闭首页 */
	private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Closes only this activity.
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题
		setContentView(R.layout.main_home_activity);
		// Must be ready before showTab, which inflates the first page.
		mLayoutInflater = LayoutInflater.from(_this);
		main_page = (LinearLayout) findViewById(R.id.main_page);
		ll1 = findViewById(R.id.ll1);
		ll2 = findViewById(R.id.ll2);
		ll3 = findViewById(R.id.ll3);
		OnClickListener tabListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				showTab(v);
			}
		};
		ll1.setOnClickListener(tabListener);
		ll2.setOnClickListener(tabListener);
		ll3.setOnClickListener(tabListener);
		// The home tab is shown first, which also builds firstPage.
		showTab(ll1);

		IntentFilter filter = new IntentFilter();
		filter.addAction("exit");
		// Registered for the whole life of the activity and unregistered in onDestroy.
		registerReceiver(exitReceiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 个人信息修改后姓名可能已变
		showUserName();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(exitReceiver);
		super.onDestroy();
	}

	/**
	 * 切换标签：页面第一次显示时才加载
	 */
	private void showTab(View tab) {
		// Exactly one tab is selected; any view other than ll1 or ll2 counts as the third tab.
		ll1.setSelected(tab == ll1);
		ll2.setSelected(tab == ll2);
		ll3.setSelected(tab == ll3);
		View page;
		if (tab == ll1) {
			if (firstPage == null) {
				// Inflated without attaching, so the same view can be added and removed on each
				// switch.
				firstPage = mLayoutInflater.inflate(
						R.layout.main_home_first_activity, main_page, false);
				initFirstPage(firstPage);
			}
			page = firstPage;
		} else if (tab == ll2) {
			if (secondPage == null) {
				secondPage = mLayoutInflater.inflate(
						R.layout.main_home_second_activity, main_page, false);
				initSecondPage(secondPage);
			}
			page = secondPage;
		} else {
			if (thirdPage == null) {
				thirdPage = mLayoutInflater.inflate(
						R.layout.main_home_third_activity, main_page, false);
				initThirdPage(thirdPage);
			}
			page = thirdPage;
		}
		// Pages are only detached, so their views, listeners and loaded list stay intact across
		// switches.
		main_page.removeAllViews();
		main_page.addView(page);
	}

	/**
	 * 首页：欢迎语和通知公告列表（列表为空时显示tv_noData）
	 */
	private void initFirstPage(View page) {
		ListView mygallery = (ListView) page.findViewById(R.id.mygallery);
		// The empty view stays visible until the news task adds items.
		mygallery.setEmptyView(page.findViewById(R.id.tv_noData));
		// 通知公告列表
		final List<T_Notice> notices = new ArrayList<T_Notice>();
		final NoticeAdapter noticeAdapter = new NoticeAdapter(_this, notices);
		mygallery.setAdapter(noticeAdapter);
		// Requests page 1 of picture news with page size 9; an ApplicationException is only
		// printed.
		new MyAsyncTask<T_NoticeBase[]>(_this) {
			@Override
			protected Void doInBackground(Void... params) {
				OnLineStudySearch search = new OnLineStudySearch();
				search.setPageSize("9");
				search.setPageIndex("1");
				try {
					resp = qxtApp.customQxtExchange.sendRequestObject(search, "/WebInfo/GetPicNewsList", "POST",
							T_NoticeBase[].class);
				} catch (ApplicationException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void dataOk() {
				// 每三条一组：第一条作头图
				for (int i = 0; i < data.length; i++) {
					// Example: 7 items give the groups [0,1,2], [3,4,5] and [6], each started by a
					// new T_Notice.
					if (i % 3 == 0)
						notices.add(new T_Notice());
					notices.get(notices.size() - 1).AppendCard(data[i]);
				}
				// Needed because notices is filled after the adapter was set.
				noticeAdapter.notifyDataSetChanged();
			}
		}.execute();

		// firstPage is already assigned when this runs, so the welcome text is filled here.
		showUserName();
	}

	/**
	 * 应用：各模块入口
	 */
	private void initSecondPage(View page) {
		// 报名培训
		open(page, R.id.baoming, OnLineBaoMingListActivity.class);

		// 在线学习、在线考试
		open(page, R.id.xuexi, OnLineStudyListActivity.class);
		// Each entry only starts its screen, with no extras.
		open(page, R.id.kaoshi, OnLineExamListActivity.class);

		// 考勤
		open(page, R.id.kaoqin, ERWEIMAActivity.class);

		// 公文
		open(page, R.id.gongwen, HomeSecondActivity.class);

		// 微社区
		open(page, R.id.weishequ, HuoDongMainPageActivity.class);
	}

	/** 点击后打开指定界面 */
	private void open(View page, int id, final Class<?> cls) {
		page.findViewById(id).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(_this, cls));
			}
		});
	}

	/**
	 * 我的：姓名、通讯录、学分、活动、反馈、联系我们、版本更新、退出登录
	 */
	private void initThirdPage(View page) {
		// 个人信息、我的学分、我的活动、用户反馈
		page.findViewById(R.id.rl_userInfo).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 先同步通讯录（同通讯录界面），再取本人一行
						new HandlerClass("USERINFO").doHandle(HomeActivity.this);
					}
				});
		// Learning credits, activities and feedback open the same way as the app entries.
		open(page, R.id.rl_wdxf, MyXueFenListActivity.class);
		open(page, R.id.rl_wdhd, MyHuoDongListActivity.class);
		open(page, R.id.rl_yhfk, AddFKActivity.class);

		// 通讯录
		page.findViewById(R.id.rl_txl).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The contact list variant is chosen by the saved IsJGGW flag at click time.
				startActivity(new Intent(_this, SharedConfiger.getBoolean(_this, "IsJGGW")
						? MainContactJGGWActivity.class
						: MainContactActivity.class));
			}
		});

		TextView tv_ver = (TextView) page.findViewById(R.id.tv_ver);
		// Version name from the package info, prefixed with "V".
		tv_ver.setText("V" + PackageManagerInfo.getVersionName(_this));
		page.findViewById(R.id.rl_lxwm).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						showContactUs();
					}
				});
		page.findViewById(R.id.rl_bbgx).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						String filePath = ComConstants.SD_DIRS + "/";
						// A new UpdateVersion is built on every tap, with the download folder
						// under SD_DIRS.
						UpdateVersion updateVersion = new UpdateVersion(filePath,
								"stateorgans", ComConstants.IPADDRESS, _this);
						updateVersion.checkVersion(10000, true);
					}
				});
		page.findViewById(R.id.logout).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// true makes the confirm open the login page after logging out.
						showExitDialog("确定要退出登录吗？", true);
					}
				});
		// thirdPage is assigned before this runs, so the name is filled at once.
		showUserName();
	}

	@Override
	public void doHandlePrepare(String handleAction) {
	}

	@Override
	public Object doHandle(String handleAction) throws ApplicationException {
		// Local tables are synced first, so the query below sees current contact data; an
		// ApplicationException goes to handleException, which opens the profile with no row.
		qxtApp.qxtExchange.UpdateTablesData();
		// Looks up the user's own contact row by the saved userId; showUserInfo also accepts null.
		return qxtApp.dbHelper.queryByPrimary("T_MEM_Users", null, "UserId",
				SharedConfiger.getLongValue(_this, "userId", 0L), T_MEM_Users.class);
	}

	@Override
	public void handleDone(String handleAction, Object obj) {
		showUserInfo((T_MEM_Users) obj);
	}

	@Override
	public void handleException(String handleAction, ApplicationException e) {
		showUserInfo(null);
	}

	/**
	 * 个人信息：手机、办公电话、QQ、头像取通讯录中本人一行（同联系人详情），没有时用登录返回的手机号
	 * （电话在首选项中为明文，个人信息界面要的是加密后的值）
	 */
	private void showUserInfo(T_MEM_Users row) {
		// Example: a row whose TelePhone is null falls back to the Phone preference, encoded, and
		// a missing preference encodes the empty string.
		T_UserBase user = new T_UserBase();
		user.setUserID(SharedConfiger.getLongValue(_this, "userId", 0L));
		user.setUserName(getUserName());
		String phone = SharedConfiger.getString(_this, "Phone");
		user.setPhone(row != null && row.get_TelePhone() != null ? row.get_TelePhone()
				: ComExchange.BaseEncode(phone == null ? "" : phone));
		user.setOfficeTel(ComExchange.BaseEncode(row == null || row.get_DefaultPhone() == null ? "" : row.get_DefaultPhone()));
		user.setQQ(ComExchange.BaseEncode(row == null || row.get_DefaultQQ() == null ? "" : row.get_DefaultQQ()));
		// With no row there is no photo URL.
		user.setPhotoUrl(row == null ? null : row.get_PhotoUrl());
		Intent intent = new Intent(_this, PersonalInfoDetailActivity.class);
		intent.putExtra("currUserInfo", user);
		// Each tap builds a fresh object and starts a new profile screen.
		startActivity(intent);
	}

	private void showUserName() {
		String userName = getUserName();
		// Pages not yet built are skipped; their init methods call this again once built.
		if (firstPage != null) {
			TextView huanyin1 = (TextView) firstPage.findViewById(R.id.huanyin1);
			huanyin1.setText("欢迎您，" + userName);
		}
		if (thirdPage != null) {
			TextView tv_thirdname = (TextView) thirdPage
					.findViewById(R.id.tv_thirdname);
			tv_thirdname.setText(userName);
		}
	}

	/**
	 * 登录时保存的用户姓名，没有时取qxtApp.userInfo
	 */
	private String getUserName() {
		// Missing or empty falls back to the app's userInfo name; a null result becomes "", so the
		// text never reads "null".
		String userName = SharedConfiger.getString(_this, "loginName");
		if ((userName == null || "".equals(userName))
				&& qxtApp.userInfo != null) {
			userName = qxtApp.userInfo.getUserName();
		}
		return userName == null ? "" : userName;
	}

	private void showContactUs() {
		// A single-button notice; the button only dismisses it.
		final CMCPSystemDialog dialog = CMCPSystemDialog.getCMCPSystemDialog(
				_this, CMCPSystemDialog.DIALOG_STRING, true);
		dialog.setContent("如有问题，请联系贵单位党建信息员。");
		dialog.setTitle_string("联系我们");
		dialog.setRightBtListenerAndValue("确定", new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 确认后退出：isLogin置0，退出登录时回到登录页
	 */
	private void showExitDialog(String content, final boolean toLogin) {
		final CMCPSystemDialog dialog = CMCPSystemDialog.getCMCPSystemDialog(
				_this, CMCPSystemDialog.DIALOG_STRING, false);
		dialog.setContent(content);
		dialog.setTitle_string("提示");
		dialog.setRightBtListenerAndValue("确定", new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// Cleared in both modes, before any screen change.
				SharedConfiger.saveIntValue(_this, "isLogin", 0);
				if (toLogin) {
					Intent intent = new Intent(_this, LoginActivity.class);
					// 带附加参数启动，登录页不再检查更新
					intent.putExtra("logout", true);
					// The login page is started before finish, so the app stays open on it.
					startActivity(intent);
				}
				// Runs in both modes; with toLogin false the main screen just closes.
				finish();
			}
		});
		dialog.setLeftBtListenerAndValue("取消", new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		/** 退出前确认 */
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showExitDialog("确定要退出系统吗？", false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Does not call super, so back always asks for confirmation instead of finishing.
		showExitDialog("确定要退出系统吗？", false);
	}
}
