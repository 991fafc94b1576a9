/*
 * Calls a number, placing the call directly when CALL_PHONE is granted and otherwise opening the
 * dialer with the number filled in; number must be non-null.
 */
package com.quavemex.stateorgans.activity.contacts.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 通讯录的公共操作
 */
public class CommMethod {

	/**
	 * 拨打电话：有拨号权限时直接呼出，否则打开拨号盘
	 */
	public void dial(Activity activity, String number) {
		boolean canCall = activity.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
		activity.startActivity(new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + number.trim())));
	}
}
