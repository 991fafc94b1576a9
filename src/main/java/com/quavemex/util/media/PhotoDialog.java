/*
 * Shows an alert dialog for a photo attachment with a thumbnail, editable name and description
 * fields, and up to three buttons that forward to an Action. One shared instance is reused: each
 * init inflates a new view, replaces the stored dialog and the static field references, and shows
 * the dialog. keepDialog and destroyDialog change the framework's private mShowing flag through
 * reflection, so a button press can leave the dialog open or let it close.
 */
package com.quavemex.util.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.entity.T_Attachment;
import com.quavemex.util.log.FileLog;

import java.lang.reflect.Field;

public class PhotoDialog extends BaseDialog {
	private static PhotoDialog dialog = new PhotoDialog();
	/**
	 * Static, so callers can read the entered name and description from a button callback; each
	 * init points them at the new view.
	 */
	public static EditText video_name_et,video_description_et;
	private View dialogView;
	/**
	 * Only the most recent dialog is kept, so dismiss closes that one.
	 */
	private AlertDialog alertDialog;
	private PhotoDialog(){};
	private AsyncImageLoader asyncImageLoader3 = new AsyncImageLoader();
	/**
	 * Ignores context and returns the shared instance.
	 */
	public static PhotoDialog getInstance(Context context) {
		return dialog;
	}
	
	
	public void init(Context context,T_Attachment videoAttachment, final Action action, String positiveBtn,
			String neutralBtn,String negativeBtn,Bitmap icon,boolean disableETs) {

		dialogView = LayoutInflater.from(context).inflate(
				R.layout.photo_dialog_layout, null);
		final ImageView picture_source_iv = (ImageView) dialogView.findViewById(R.id.picture_source_iv);
		
		picture_source_iv.setImageResource(R.drawable.loading);
		// Casts the context to Activity, because the loader reads the window's display width; any
		// other context throws here.
		loadImage(videoAttachment.getMobileFilePath(), picture_source_iv,(Activity)context);
		video_name_et = (EditText) dialogView.findViewById(R.id.picture_name_et);
		video_description_et = (EditText) dialogView.findViewById(R.id.picture_description_et);
		video_name_et.setText(videoAttachment.getDisplayName());
		video_description_et.setText(videoAttachment.getFileDesc());
		
		// Despite the parameter's name, true makes both fields editable and false locks them.
		video_name_et.setEnabled(disableETs);
		video_description_et.setEnabled(disableETs);
		video_name_et.setFocusable(disableETs);
		video_name_et.setFocusableInTouchMode(disableETs);
		video_name_et.setClickable(disableETs);
		
		video_description_et.setFocusable(disableETs);
		video_description_et.setFocusableInTouchMode(disableETs);	
		video_description_et.setClickable(disableETs);
		// Runs before the dialog is created and shown.
		action.initAction();
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle("照片");
	
		alertDialog.setView(dialogView);
		// The back key and outside taps do not close it; only the buttons do.
		alertDialog.setCancelable(false);
		// A null label leaves that button out.
		if(positiveBtn!=null)
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveBtn, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					action.positiveAction(dialog, which);
				}
			});
		if(neutralBtn!=null)
			alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, neutralBtn, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					action.neutralAction(dialog, which);				
				}
			});
		if(negativeBtn!=null)
			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, negativeBtn, new DialogInterface.OnClickListener() {						
				@Override
				public void onClick(DialogInterface dialog, int which) {
					action.negativeAction(dialog, which);				
				}
			});
		alertDialog.show();
	}
	
	public void dismiss() {
		if (alertDialog != null)
			alertDialog.dismiss();
	}
	
	/**
	 * Setting the private mShowing flag to false makes the framework treat the dialog as already
	 * closed, so it stays open after the button handler returns. Call destroyDialog to let it
	 * close again.
	 */
	public void keepDialog(DialogInterface dialog) {
		try {
			// Looks the field up on the dialog's superclass, which must declare mShowing;
			// otherwise the lookup throws and the error is only logged.
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			// 将mShowing变量设为false，表示对话框已关闭
			field.set(dialog, false);
		} catch (Exception e) {
			FileLog.fLogException(e);
		}
	}
	
	/**
	 * Sets mShowing back to true; calling it in a button handler after keepDialog lets the
	 * framework's dismiss close the dialog again.
	 */
	public void destroyDialog(DialogInterface dialog) {
		try {
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			// 将mShowing变量设为true，使对话框可以正常关闭
			field.set(dialog, true);
		} catch (Exception e) {
			e.printStackTrace();
			FileLog.fLogException(e);
		}
	}
	
	/**
	 * Unlike PhotoAdapter there is no tag check, so a late result is always set on the view it was
	 * requested for.
	 */
	private void loadImage(String url, final ImageView imageView,final Activity act) {
		if (url != null) {
			Drawable cacheImage = asyncImageLoader3.loadDrawable(url,
					new AsyncImageLoader.ImageCallback() {

						@Override
						public void imageLoaded(Drawable imageDrawable) {
							if (imageDrawable != null) {
								imageView.setImageDrawable(imageDrawable);
							} else {
								imageView.setImageResource(R.drawable.nophoto);

							}
						}
					}, act);

			// On a cache hit the drawable is set right away and no callback follows.
			if (cacheImage != null) {
				imageView.setImageDrawable(cacheImage);
			}
		}
	}
}
