/*
 * Listens for battery-change broadcasts and shows the charge as a whole percentage in a long
 * toast. When the charge is exactly half of the scale, it turns off automatic brightness, saves
 * brightness 10 and starts SubmitService. When it is exactly a tenth, it first shows a low-charge
 * toast.
 */
package com.quavemex.util;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.quavemex.util.submitservice.SubmitService;

public class BatteryReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {

			// 通过intent实例里的bundle对象获取当前电量下的key-value对集合
			Bundle bundle = intent.getExtras();
			// "level",获取当前电量下的key所对应的value参数
			int current = bundle.getInt("level");
			int total = bundle.getInt("scale");

			StringBuffer sb = new StringBuffer();
			// Integer arithmetic: level 37 with scale 100 gives 37 * 100 / 100 = 37%.
			sb.append("当前电量为：" + current * 100 / total + "%" + "  ");
			// Exact double equality, so with scale 100 this branch runs only at level 50, not at
			// 49 or 51.
			if (current * 1.0 / total == 0.5) {
				ContentResolver resolver = context.getContentResolver();
				boolean isAuto = ScreenBrightnessTool
						.isAutoBrightness(resolver);
				if (isAuto) {
					ScreenBrightnessTool.stopAutoBrightness(resolver);
				}
				ScreenBrightnessTool.saveBrightness(resolver, 10);
				Intent intentService = new Intent();
				intentService.setClass(context, SubmitService.class);
				context.startService(intentService);

			} else if (current * 1.0 / total == 0.1) {
				Toast.makeText(context, "电量不足10%", Toast.LENGTH_LONG).show();
			}

			Toast.makeText(context, sb.toString(), Toast.LENGTH_LONG).show();
		}
	}

}
