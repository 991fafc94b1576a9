/*
 * Shows a contacts fragment in the R.id.details frame and refreshes basic data each time the
 * activity is created. onCreate puts fragment 0 on screen, then hands this activity to a
 * HandlerClass for the "ASYNBASICDATA" action; each IHandle callback below acts only for that
 * action string. A progress dialog is opened and closed around the load only while the "NEEDSHOW"
 * preference is false, and handleDone stores true there. onActivityResult reads a contact
 * selection returned under request code 6.
 */
package com.quavemex.stateorgans.activity.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.contacts.view.ContactObject;
import com.quavemex.stateorgans.activity.contacts.view.FragmentFactory;
import com.quavemex.stateorgans.activity.contacts.view.FragmentTemplate;
import com.quavemex.stateorgans.activity.contacts.view.SlidingMenu;
import com.quavemex.stateorgans.app.QXTApp;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.util.DialogCategroy;
import com.quavemex.util.exception.ApplicationException;
import com.quavemex.util.handle.HandlerClass;
import com.quavemex.util.handle.IHandle;

import java.util.ArrayList;

public class MainContactActivity extends FragmentActivity implements View.OnClickListener,IHandle{
	protected SlidingMenu mSlidingMenu;
	
	private QXTApp qxtApp;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.example_main_center_layout);
		qxtApp = (QXTApp) getApplication();

		// Fragment 0 goes on screen before the data load; handleDone calls showDetails(0) again
		// once the tables are updated.
		showDetails(0);
		new HandlerClass("ASYNBASICDATA").doHandle(this);//异步初始化基础数据
	}
	void showDetails(int index) {

		// Check what fragment is currently shown, replace if needed.
		FragmentTemplate details = (FragmentTemplate) getSupportFragmentManager().findFragmentById(R.id.details);
		if (details == null || details.getShownIndex() != index) {
			// Make new fragment to show this selection.
			switch (index) {
			case 0:
				details = FragmentFactory.getInstance().getFactory(index);
				
				break;
			case 1:
				details = FragmentFactory.getInstance().getFactory(index);
				
				break;
			}
			try {
				// Execute a transaction, replacing any existing fragment
				// with this one inside the frame.
				
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.details, details);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// When fragment 0 is already shown, as on the call from handleDone, it is kept and
			// told to change its contact type rather than replaced; the cast expects a
			// FragmentContact in the frame.
			if (index==0) {	
				FragmentContact fc=(FragmentContact) details;
				fc.changeContactType();
				}
		}

	}
	@Override
	public void onClick(View v) {
		
	}
	
	
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results other than RESULT_OK, and request codes other than 6, go straight to super; with
		// code 6 a non-null selection is printed field by field and the break then reaches super
		// as well.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 6:
				if (data != null) {
					ArrayList<ContactObject> selectList = data.getParcelableArrayListExtra("SELECT_LIST");
					if (selectList != null) {
						ArrayList<ContactObject> contact_list=data.getParcelableArrayListExtra("SELECT_LIST");
						for (int i = 0; i < contact_list.size(); i++) {
							
							ContactObject obj=contact_list.get(i);
							
							System.err.println(obj.getUserId());
							System.err.println(obj.getName());
							System.err.println(obj.getDepartmentName());
							// Each returned contact is expected to carry at least one phone entry,
							// since the first one is read without a check.
							System.err.println(obj.getPhone().get(0));
						}
						break;
					}
				}
				// No selection returned: skip the default handling
				return;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	@Override
	public void doHandlePrepare(String handleAction) {
		if ("ASYNBASICDATA".equals(handleAction)) {
			// The dialog appears only until a load has completed once, because handleDone saves
			// true under this key.
			if (!SharedConfiger.getBoolean(this, "NEEDSHOW"))
			 DialogCategroy.getInstance(1, this).start("正在加载数据 ,请稍候");
		}
	}



	@Override
	public Object doHandle(String handleAction) throws ApplicationException {
		if ("ASYNBASICDATA".equals(handleAction)) {
			qxtApp.qxtExchange.UpdateTablesData();
		}
		
		return null;
	}
	

	@Override
	public void handleDone(String handleAction, Object result) throws ApplicationException {
		if ("ASYNBASICDATA".equals(handleAction)) {
			// Checked before the flag is saved below, so the first completed load still closes the
			// dialog it opened.
			if (!SharedConfiger.getBoolean(this, "NEEDSHOW")) {
				DialogCategroy.getInstance(1, this).success();
			}
			showDetails(0);
			SharedConfiger.saveBoolean(this, "NEEDSHOW", true);
		}
		
	}
	/**
	 * 显示提示信息
	 */
	
	@Override
	public void handleException(String handleAction, ApplicationException e) {
		// A failure leaves "NEEDSHOW" unset, so the next load shows the dialog again; only an
		// "unSubmitRecord" action turns the message into a toast.
		if (!SharedConfiger.getBoolean(this, "NEEDSHOW")) {
			DialogCategroy.getInstance(1, this).cancel();
		 }
		if ("unSubmitRecord".equals(handleAction)) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	


}
