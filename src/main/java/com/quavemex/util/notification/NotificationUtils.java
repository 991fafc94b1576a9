/*
 * Static helpers that post, cancel and clear status-bar notifications through NotificationManager,
 * and that check whether the package com.quavemex.stateorgans is in the foreground or has running
 * tasks. Notifications are keyed by an int ID, so a caller must keep the ID it posted with in
 * order to cancel that notification later. The simple variant reads the isRing and isVibrate flags
 * from SharedConfiger to choose sound and vibration, while the full variant always uses both. No
 * method keeps state between calls.
 */
package com.quavemex.util.notification;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.quavemex.stateorgans.datamanager.SharedConfiger;

import java.util.List;

/**
 * 工具类，与通知相关的方法
 *
 */
public class NotificationUtils {

	/**
	 * 添加携带参数的通知
	 * @param ac Context
	 * @param temptitle 上方提示title
	 * @param title 通知标题
	 * @param data 通知内容
	 * @param intent 点击通知后需要指向的Intent
	 * @param notificationID 通知的ID
	 * @param icon 通知的图片ID
	 */
	public static void addNotification(Context ac, String temptitle, String title, String data, Intent intent,int notificationID,int icon) {
		 NotificationManager notificationManager = (NotificationManager) ac.getSystemService(Context.NOTIFICATION_SERVICE);
		 Notification n = new Notification();
		 n.icon = icon;
		 n.tickerText = temptitle;
         // Sound and vibration are switched on unconditionally here, unlike addSimpleNotification,
         // which checks the user settings first.
         n.defaults |= Notification.DEFAULT_SOUND; 
         n.defaults |= Notification.DEFAULT_VIBRATE;
         // The vibrate pattern alternates off and on durations in milliseconds, starting with a
         // delay: wait 1 s, vibrate 1 s, wait 1 s, vibrate 1 s.
         long[] p ={1000,1000,1000,1000};
         n.vibrate = p;
         n.flags |= Notification.FLAG_AUTO_CANCEL;
         // The int ID is stored as a Long extra under the key id, so the receiving activity must
         // read it as a long; for example, 7 becomes 7L.
         intent.putExtra("id", Long.valueOf(String.valueOf(notificationID)));// 可以传递本条通知的ID
         // Using the notification ID as the request code keeps the PendingIntents for different
         // IDs distinct, and FLAG_ONE_SHOT lets each one be sent only once.
         PendingIntent contentIntent = PendingIntent.getActivity(ac, notificationID, intent, PendingIntent.FLAG_ONE_SHOT);
         System.out.println("addNotification---title"+title);
         System.out.println("addNotification---data="+data);
         n.setLatestEventInfo(ac, title, data, contentIntent);
         notificationManager.notify(notificationID, n);
	}
	
	/**
	 * 添加简单的通知栏，无参数传递
	 * @param ac
	 * @param temptitle
	 * @param title
	 * @param data
	 * @param notificationID
	 * @param icon
	 * @param id
	 */
	public static void addSimpleNotification(Context ac, String temptitle, String title, String data,int notificationID,int icon, Long id) {
		
		NotificationManager notificationManager = (NotificationManager) ac.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = new Notification();
		n.icon = icon;
		n.tickerText = temptitle;
		if(SharedConfiger.getBoolean(ac, "isRing")){
			n.defaults |= Notification.DEFAULT_SOUND; 
		}
		// 是否振动
		if(SharedConfiger.getBoolean(ac, "isVibrate")){
			n.defaults |= Notification.DEFAULT_VIBRATE;
			long[] p ={1000,1000,1000,1000};
			n.vibrate = p;
		}
		n.flags |= Notification.FLAG_AUTO_CANCEL;   // 点击通知后，该通知自动清掉
		// This Intent carries no target and no extras.
		Intent intent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(ac, notificationID, intent, PendingIntent.FLAG_ONE_SHOT);
		n.setLatestEventInfo(ac, title, data, contentIntent);
		
		notificationManager.notify(notificationID, n);
	}
	
	/**
	 * 根据ID取消指定的通知
	 * @param ac getParent
	 * @param notificationID 通知的ID，需要之前存储起来。
	 */
	public static void clearNotification(Activity ac,int notificationID) {
		NotificationManager nm = (NotificationManager) ac.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(notificationID);
	}
	
	/**
	 * 根据ID取消指定的通知
	 * @param ac getParent
	 * @param notificationID 通知的ID，需要之前存储起来。
	 */
	public static void clearNotification(Context ac,int notificationID) {
		NotificationManager nm = (NotificationManager) ac.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(notificationID);
	}
	
	/**
	 * 取消所有的通知
	 * @param ac
	 */
	public static void clearAllNotifications(Activity ac)
	// 取消所有通知
	{
		NotificationManager nm = (NotificationManager) ac.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels every notification this app has posted, including those not created by this
		// class.
		nm.cancelAll();
	}
	
	/**
	 * 判断程序是否在后台运行
	 * @param ac
	 * @return
	 */
	public static boolean isBackgroundRunning(Context ac) {
		// Stays false when no process name matches the package, so a process that is not running
		// counts as not in the background.
		boolean isBackground = false; //是否在后台运行 

		String debugPID = "com.quavemex.stateorgans";// 应用程序包名
		ActivityManager mActivityManager = (ActivityManager) ac.getSystemService(Context.ACTIVITY_SERVICE); 
		KeyguardManager km = (KeyguardManager) ac.getSystemService(Context.KEYGUARD_SERVICE); 

		if (mActivityManager != null) {
			List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses(); 
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) { 
				// startsWith also matches secondary processes whose names add a suffix to the
				// package name, and only the first match in the returned order decides the result.
				if (appProcess.processName.startsWith(debugPID)) { 
					//importance 该进程的重要程度分为几个级别，数值越低就越重要
					boolean background = appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND 
							&& appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE; // 后台运行 
					// A locked screen counts as background even when the process itself is in the
					// foreground.
					boolean lockscreen = km.inKeyguardRestrictedInputMode();	// 锁屏状态
					if (background || lockscreen) { 
						isBackground = true; 
					} else {
						isBackground = false; 
					}
					// 只判断第一个匹配的进程
					break;
				}	
			} 
		}

		return isBackground; 
	}
	
	/**
	 * 判断程序是否运行
	 * @param ac
	 * @return
	 */
	public static boolean isRunning(Context ac){
		boolean runing=false;
		String debugPID = "com.quavemex.stateorgans";// 应用程序包名
		ActivityManager am = (ActivityManager)ac.getSystemService(Context.ACTIVITY_SERVICE);
		// Scans at most 100 tasks and returns true at the first one whose top and base activities
		// both belong to the package; otherwise it returns false.
		List<ActivityManager.RunningTaskInfo> task = am.getRunningTasks(100);
		for(ActivityManager.RunningTaskInfo info :task) {
			if(info.topActivity.getPackageName().equals(debugPID) //包名在前
					&& info.baseActivity.getPackageName().equals(debugPID)) {
				return true;
			}
		}
		return runing;
	}
}
