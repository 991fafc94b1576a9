package com.quavemex.stateorgans.activity;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.quavemex.util.log.FileLog;

public class TispToastFactory {
	private static Context context=null;
	private static Toast toast=null;
	public static Toast getToast(Context context,String hint) {
		// One Toast is reused for the same application context, so a new hint replaces the text. Below API 14
		// it is cancelled first.
		if (TispToastFactory.context== context.getApplicationContext()) {
			FileLog.fLogDebug("SDK_INT-->"+Build.VERSION.SDK_INT);
			if(Build.VERSION.SDK_INT < 14){
				toast.cancel();
			}
			toast.setText(hint + "");
		} else {
			TispToastFactory.context = context.getApplicationContext();
			toast = Toast.makeText(TispToastFactory.context, hint + "",
					Toast.LENGTH_SHORT);
		}
		return toast;
	}
}
