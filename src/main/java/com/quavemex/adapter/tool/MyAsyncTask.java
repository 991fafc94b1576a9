/*
 * Base for a background task that shows a waiting dialog while it runs, then checks the response a
 * subclass left in resp and calls dataOk only on success with non-null data.
 */
package com.quavemex.adapter.tool;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.CMCPSystemDialog;

public abstract class MyAsyncTask<T> extends AsyncTask<Void, Void, Void> {

	public Context context;
	protected Resp<T> resp;
	protected T data;
	private CMCPSystemDialog cmcpDialog;
	
	public MyAsyncTask(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		cmcpDialog = CMCPSystemDialog.getCMCPSystemDialog(context, CMCPSystemDialog.DIALOG_PROGRESS, Boolean.valueOf(true));
        cmcpDialog.setContent(context.getResources().getString(R.string.hold_on));
        cmcpDialog.show();
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (cmcpDialog != null && cmcpDialog.isShowing()){
			cmcpDialog.dismiss();
		}
		// A null resp shows the network-retry toast, a failed state shows the server message if
		// present, and success with null data shows nothing.
		if (resp != null) {
			if (resp.getState()) {
				data = resp.getData();
				if (data != null) {
					dataOk();
				}
				
			} else {
				if (resp.getErrorMessage() != null) {
					Toast.makeText(context, resp.getErrorMessage(), Toast.LENGTH_SHORT)
					.show();
				}
			}
		} else {
			Toast.makeText(context, "联网异常，请重试！", Toast.LENGTH_SHORT).show();
		}
	}

	protected abstract void dataOk();
}
