/*
 * Base for dialogs built from an attachment and an Action; init, dismiss, keepDialog and
 * destroyDialog are empty defaults, so a subclass overrides only what it supports.
 */
package com.quavemex.util.media;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.quavemex.stateorgans.entity.T_Attachment;

public abstract class BaseDialog {	

	public void init(Context context,T_Attachment _attachment, Action action, String positiveBtn,
			String neutralBtn,String negativeBtn,Bitmap icon,boolean disableETs){
		
	}

	public void dismiss() {
		
	}

	public void destroyDialog(DialogInterface dialog) {
		
	}

	public void keepDialog(DialogInterface dialog) {
		
	}
	
}
