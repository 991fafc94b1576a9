/*
 * Shows the text passed in the "text" extra in an editable field and hands the edited text back to
 * the caller. The home button, my_btn and the back key each put the field's text under "content"
 * and set result code 2020, unless the TYPE extra equals "已处理", in which case no result is set and
 * the caller gets the default canceled result. All three paths then finish the activity.
 */
package com.quavemex.stateorgans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.frame.BaseActivity;

public class MaterialContentActivity extends BaseActivity {

	private String TYPE;
	private MaterialContentActivity activity;
	private View home;
	private String contentStr;
	private EditText content;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// The no-title feature is requested before setContentView, as Android requires for window
		// features.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.material_content);

		contentStr = this.getIntent().getStringExtra("text");
	    TYPE = this.getIntent().getStringExtra("TYPE");
		findViewById();
	}

	/**
	 * Overloads the framework findViewById with a no-argument version; it needs setContentView to
	 * have run so the ids resolve, and it copies contentStr into the edit field.
	 */
	public void findViewById() {

		content = (EditText) this.findViewById(R.id.content);
		content.setText(contentStr);
		home = this.findViewById(R.id.btn_home);
		home.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {

				Intent intent_result = new Intent();
				intent_result.putExtra("content", content.getText().toString());
				if(!"已处理".equals(TYPE)){
					activity.setResult(2020,intent_result);
				}

				activity.finish();
			}
		});
		this.findViewById(R.id.my_btn).setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {

				Intent intent_result = new Intent();
				intent_result.putExtra("content", content.getText().toString());
				if(!"已处理".equals(TYPE)){
					activity.setResult(2020,intent_result);
				}
				activity.finish();
			}
		});

	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event)
	{
		// Only the first back event acts, so holding the key does not repeat it; returning true
		// consumes the event so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0)
		{
			Intent intent_result = new Intent();
			intent_result.putExtra("content", content.getText().toString());
			if(!"已处理".equals(TYPE)){
				activity.setResult(2020,intent_result);
			}
			activity.finish();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

}
