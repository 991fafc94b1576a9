/*
 * Callbacks for a dialog: PhotoDialog runs initAction while building the dialog, then calls one of
 * the three others for the button pressed.
 */
package com.quavemex.util.media;

import android.content.DialogInterface;

public abstract class Action {
	public abstract void initAction();

	public abstract void positiveAction(DialogInterface dialog, int which);
	
	public abstract void neutralAction(DialogInterface dialog, int which);

	public abstract void negativeAction(DialogInterface dialog, int which);
}
