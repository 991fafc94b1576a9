// Stand-in for the camera QR scanner (a device these machines lack): the code's text is typed into a field;
// OK returns RESULT_OK with the String extra "result", Back returns RESULT_CANCELED.
package com.quavemex.util.zxing.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.quavemex.stateorgans.R;

public class MipcaActivityCapture extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		final EditText edit = (EditText) findViewById(R.id.edit);
		findViewById(R.id.return_scan_result).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("result", edit.getText().toString()));
				finish();
			}
		});
	}
}
