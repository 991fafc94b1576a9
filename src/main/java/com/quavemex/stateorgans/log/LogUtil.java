package com.quavemex.stateorgans.log;

import android.content.Context;
import android.util.Log;

import com.quavemex.stateorgans.datamanager.SharedConfiger;

/**
 * @description：log输出信息
 */
public class LogUtil {
	/**
	 * <br>
	 * Description： Debug  Log.i<br>
	 * @param tag
	 *            tag  
	 * @param message
	 *            message  
	 */
	public static void DebugInfo( String tag,  String message, Context _ctx) {

		String isDebug = "";

		// The flag is read on every call and turned into text; only "true" lets the message
		// through, so logging follows the ISDEBUG setting at once.
		isDebug = SharedConfiger.getBoolean(_ctx, "ISDEBUG") + "";

		if (isDebug.equals("true")) {

			Log.i(tag, message);
		}
	}
	/**
	 * <br>
	 * Description： Debug   Log.e<br>
	 * @param tag
	 *            tag  
	 * @param message
	 *            message
	 */
	public static void DebugErr(String tag, String message, Context _ctx) {

		String isDebug = "";

		// Same ISDEBUG check as DebugInfo.
		isDebug = SharedConfiger.getBoolean(_ctx, "ISDEBUG") + "";

		if (isDebug.equals("true")) {

			Log.e(tag,

			message);

		}

	}
	/**
	 * <br>
	 * Description： Debug Log.v<br>
	 * @param tag
	 *            tag  
	 * @param message
	 *            message
	 */

	public static void DebugV(String tag, String message, Context _ctx) {

		String isDebug = "";

		isDebug = SharedConfiger.getBoolean(_ctx, "ISDEBUG") + "";

		if (isDebug.equals("true")) {

			Log.v(tag, message);

		}

	}
}
