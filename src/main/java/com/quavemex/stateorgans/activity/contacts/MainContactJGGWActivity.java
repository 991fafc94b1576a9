/*
 * Hosts the JGGW contacts screen: fragments come from FragmentFactoryJGGW and index 0 is a
 * FragmentContactJGGW, while the flow otherwise matches MainContactActivity. onCreate shows
 * fragment 0, then starts the "ASYNBASICDATA" handler, whose doHandle updates the application's
 * tables through qxtExchange. A progress dialog wraps that load only while "NEEDSHOW" is false;
 * handleDone refreshes fragment 0 and stores true under the same "NEEDSHOW" key that
 * MainContactActivity uses.
 */
package com.quavemex.stateorgans.activity.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.Toast;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.contacts.view.ContactObject;
import com.quavemex.stateorgans.activity.contacts.view.FragmentFactoryJGGW;
import com.quavemex.stateorgans.activity.contacts.view.FragmentTemplate;
import com.quavemex.stateorgans.activity.contacts.view.SlidingMenu;
import com.quavemex.stateorgans.app.QXTApp;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.util.DialogCategroy;
import com.quavemex.util.exception.ApplicationException;
import com.quavemex.util.handle.HandlerClass;
import com.quavemex.util.handle.IHandle;

import java.util.ArrayList;

public class MainContactJGGWActivity extends FragmentActivity implements IHandle{
	protected SlidingMenu mSlidingMenu;
	
	private QXTApp qxtApp;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.example_main_center_layout);
		qxtApp = (QXTApp) getApplication();
      
		showDetails(0);
		new HandlerClass("ASYNBASICDATA").doHandle(this);//异步初始化基础数据
	}
	/**
	 * Builds a fresh fragment when the frame is empty or shows another index; when index 0 is
	 * already shown, it keeps that fragment and calls changeContactType, which is the path the
	 * second call from handleDone takes.
	 */
	void showDetails(int index) {

		// Check what fragment is currently shown, replace if needed.
		FragmentTemplate details = (FragmentTemplate) getSupportFragmentManager().findFragmentById(R.id.details);
		if (details == null || details.getShownIndex() != index) {
			// Make new fragment to show this selection.
			switch (index) {
			case 0:
				details = FragmentFactoryJGGW.getInstance().getFactory(index);
				
				break;
			case 1:
				details = FragmentFactoryJGGW.getInstance().getFactory(index);
				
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
			if (index==0) {	
				FragmentContactJGGW fc=(FragmentContactJGGW) details;
				fc.changeContactType();
				}
		}

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK with request code 6 is handled: each selected contact's id, name,
		// department and first phone are printed to stderr, then the break lets super run; an
		// absent intent or list returns before super.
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
			// Shown only until a load has completed once, since handleDone sets the flag
			// afterwards.
			if (!SharedConfiger.getBoolean(this, "NEEDSHOW"))
			 DialogCategroy.getInstance(1, this).start("正在加载数据 ,请稍候");
		}
	}



	@Override
	public Object doHandle(String handleAction) throws ApplicationException {
		if ("ASYNBASICDATA".equals(handleAction)) {
			// The only work for this action; the method returns null and handleDone does not use
			// its result.
			qxtApp.qxtExchange.UpdateTablesData();
		}
		
		return null;
	}
	

	@Override
	public void handleDone(String handleAction, Object result) throws ApplicationException {
		if ("ASYNBASICDATA".equals(handleAction)) {
			// Checked before saveBoolean below so the dialog opened on the first load is still
			// closed.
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
		// Failure leaves "NEEDSHOW" unset, so the dialog appears again on the next load; only an
		// "unSubmitRecord" action shows the exception message as a toast.
		if (!SharedConfiger.getBoolean(this, "NEEDSHOW")) {
			DialogCategroy.getInstance(1, this).cancel();
		 }
		if ("unSubmitRecord".equals(handleAction)) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
