/*
 * Sets up process-wide shared state when the application starts. It installs a crash handler,
 * lists the entity and table classes for the SQLite database "qxt.db", opens it, and builds three
 * exchange objects on the open helper, all exposed as public fields. It also registers
 * connectivity and battery receivers at runtime, stores the server addresses from ComConstants in
 * SharedConfiger, and seeds userInfo. On low memory it logs available and total memory before and
 * after asking the system to kill other apps' background processes.
 */
package com.quavemex.stateorgans.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.view.WindowManager;

import com.quavemex.stateorgans.activity.onlinetest.exchange.ComExchange;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.datamanager.SqliteHelper;
import com.quavemex.stateorgans.entity.OrgList;
import com.quavemex.stateorgans.entity.T_Attachment;
import com.quavemex.stateorgans.entity.T_MEM_Users;
import com.quavemex.stateorgans.entity.T_PTM_Contact;
import com.quavemex.stateorgans.entity.T_Template_View;
import com.quavemex.stateorgans.entity.T_User;
import com.quavemex.stateorgans.exchange.CustomerExchange;
import com.quavemex.stateorgans.table.AsynKeyTable;
import com.quavemex.stateorgans.table.IndexTable;
import com.quavemex.stateorgans.table.NativeOperatorMedia;
import com.quavemex.stateorgans.table.NativeOperatorTable;
import com.quavemex.stateorgans.table.TableVersion;
import com.quavemex.util.IPGainUtil;
import com.quavemex.util.PathUtil;
import com.quavemex.util.PromptMessage;
import com.quavemex.util.constants.ComConstants;
import com.quavemex.util.exception.CrashHandler;
import com.quavemex.util.log.FileLog;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class QXTApp extends Application {

	/**
	 * Null until onCreate seeds it with the stored user id.
	 */
	public T_User userInfo;

	private PathUtil pathUtil = new PathUtil();

	public SqliteHelper dbHelper;

	public CustomerExchange customQxtExchange;

	public com.quavemex.stateorgans.exchange.ComExchange qxtExchange;

	public List<Class<?>> tableClassNameList;

	public ComExchange ontestQxtExchange;

	/**
	 * Both sync lists are copied into tableClassNameList in onCreate, simple tables first.
	 */
	public ArrayList<Class<?>> synTables = new ArrayList<Class<?>>();// 需要同步表

	public ArrayList<Class<?>> simpleSynTables = new ArrayList<Class<?>>();// 需要同步的简单表

	public boolean hasSd = false;

	// 窗口属性
	private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

	// 获得当前可用随机内存
	public long getmem_UNUSED(Context mContext) {

		// availMem is in bytes, so dividing by 1024 gives KB; for example 1,048,576,000 bytes
		// returns 1,024,000.
		long MEM_UNUSED;
		// 得到ActivityManager
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// 创建ActivityManager.MemoryInfo对象
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		// 取得剩余的内存空间
		am.getMemoryInfo(mi);
		MEM_UNUSED = mi.availMem / 1024;
		return MEM_UNUSED;
	}

	// 获得系统总内存
	public long getmem_TOLAL() {
		long mTotal;
		// /proc/meminfo读出的内核信息进行解释
		String path = "/proc/meminfo";
		String content = null;
		BufferedReader br = null;
		try {
			// Only the first line of /proc/meminfo is read, which on Linux is the MemTotal line.
			br = new BufferedReader(new FileReader(path), 8);
			String line;
			if ((line = br.readLine()) != null) {
				content = line;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// beginIndex
		int begin = content.indexOf(':');
		// endIndex
		int end = content.indexOf('k');
		// 截取字符串信息
		content = content.substring(begin + 1, end).trim();
		// The number sits between the colon and the first 'k': "MemTotal:  3891628 kB" trims to
		// "3891628", so the result is in kB.
		mTotal = Integer.parseInt(content);
		return mTotal;
	}

	@Override
	public void onLowMemory() {
		// The same measurements are logged before and after getRunningProcess, so the log shows
		// how much memory it freed.
		FileLog.flog("之前可用内存" + getmem_UNUSED(getApplicationContext()) + "总内存" + getmem_TOLAL());
		getRunningProcess();
		FileLog.flog("after 可用内存" + getmem_UNUSED(getApplicationContext()) + "总内存" + getmem_TOLAL());
		super.onLowMemory();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// 注册程序崩溃后处理程序
		CrashHandler crashHandler = CrashHandler.getInstanceMyCrashHandler();
		crashHandler.init(getApplicationContext(), this);

		// The full class list must be built before SqliteHelper is created with it, at database
		// version 2.
		tableClassNameList = new ArrayList<Class<?>>();

		synTables.add(T_MEM_Users.class);
		synTables.add(T_PTM_Contact.class);
		simpleSynTables.add(OrgList.class);

		tableClassNameList.addAll(simpleSynTables);
		tableClassNameList.addAll(synTables);
		tableClassNameList.add(T_Attachment.class);
		tableClassNameList.add(T_Template_View.class);
		tableClassNameList.add(TableVersion.class);
		tableClassNameList.add(AsynKeyTable.class);
		tableClassNameList.add(NativeOperatorTable.class);
		tableClassNameList.add(NativeOperatorMedia.class);
		tableClassNameList.add(IndexTable.class);
		dbHelper = new SqliteHelper(this, "qxt.db", 2, tableClassNameList);
		dbHelper.open();

		// The exchanges take dbHelper, so they are created only after open().
		qxtExchange = new com.quavemex.stateorgans.exchange.ComExchange(dbHelper, this);
		ontestQxtExchange = new ComExchange(dbHelper, this);
		customQxtExchange = new CustomerExchange(dbHelper, this);
		// 网络恢复、电量一半时提交本地操作表（这两个广播只送给运行时注册的接收者）
		registerReceiver(new com.quavemex.util.networklistener.NetWorkListenerReceiver(),
				new android.content.IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
		registerReceiver(new com.quavemex.util.BatteryReceiver(),
				new android.content.IntentFilter(android.content.Intent.ACTION_BATTERY_CHANGED));

		// Must follow the exchange setup, because readSDIp calls setConnectUrl on qxtExchange.
		readSDIp();

		if (userInfo == null) {
			userInfo = new T_User();
			// A missing "userId" falls back to 1 here.
			userInfo.setUser_ID(SharedConfiger.getLongValue(this, "userId", 1));
			qxtExchange.setConnectUrl(SharedConfiger.getString(this, "ip") + "/WebServices.ashx");

		}
		System.out.println("IPGainUtil.FilePath.getPath()-" + IPGainUtil.FilePath.getPath());

	}

	// 读取服务器地址配置并保存
	private void readSDIp() {

		// The address comes from a constant and is always saved; only a non-empty one is also
		// pushed to qxtExchange through pathUtil.
		String ip = ComConstants.IPADDRESS;
		System.out.println("ip-----------" + ip);
		SharedConfiger.saveString(this, "ip", ip);
		SharedConfiger.saveString(this, "ipforoa", ComConstants.IPADDRESSForOA);
		if ("".equals(ip)) {
			PromptMessage.showToast(this, "请配置服务器端地址");
		} else {
			pathUtil.setHostUrl(ip);
			qxtExchange.setConnectUrl(pathUtil);
		}
	}

	/**
	 * Returns the same LayoutParams instance on every call, so all callers share and modify one
	 * object.
	 */
	public WindowManager.LayoutParams getMywmParams() {
		return wmParams;
	}

	/**
	 * 结束其他应用的后台进程
	 */
	public void getRunningProcess() {
		// 获取ActivityManager
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// 获取系统所有运行的应用
		List<ActivityManager.RunningAppProcessInfo> run = am.getRunningAppProcesses();
		// 获取PackageManager
		getPackageManager();
		for (ActivityManager.RunningAppProcessInfo ra : run) {
			// Leaves "system", "com.android.phone" and this app's own process alone;
			// killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission and affects
			// only background processes.
			if (ra.processName.equals("system") || ra.processName.equals("com.android.phone")
					|| ra.processName.equals(this.getPackageName())) {
				continue;
			} else {
				ActivityManager mAm = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				mAm.killBackgroundProcesses(ra.processName);
			}
		}
	}

}
