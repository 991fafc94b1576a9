package com.quavemex.stateorgans.activity.commonview;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper
{
	/**
	 * 显示提示(短时间)
	 *@param ctx 应用上下文
	 * @param message 提示信息
	 */
	public static void showToast(Context ctx,String message)
	{
		Toast.makeText(ctx,message,Toast.LENGTH_SHORT).show();
	}
}
