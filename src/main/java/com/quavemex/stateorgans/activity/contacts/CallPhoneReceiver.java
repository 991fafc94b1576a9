/*
 * Shows a floating caller card with name, department, job, number and photo for incoming and
 * outgoing calls whose number matches a local contact. onReceive records any dialed number in the
 * static DAIL_NUMBER, registers stateListener_ with the telephony service only when manager is
 * still null, and inflates the card layout. The listener reacts to call states: ringing or
 * off-hook starts GetPopupInfo, which looks the number up in the database off the main thread and
 * then adds the card as an overlay window. The idle state, the cancel button or a new off-hook
 * state removes the card, and the card can be dragged by touch.
 */
package com.quavemex.stateorgans.activity.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.app.QXTApp;
import com.quavemex.stateorgans.entity.T_MEM_Users;
import com.quavemex.stateorgans.entity.T_PTM_Contact;
import com.quavemex.stateorgans.exchange.ComExchange;
import com.quavemex.util.photostore.ImageCallBack;
import com.quavemex.util.photostore.ImageLoader;

import java.util.ArrayList;

/**
 * 拨打与接号码显示相关详细信息
 * 
 */
public class CallPhoneReceiver extends BroadcastReceiver
{
	/**
	 * Static, so listen is called once; only the stateListener_ of the instance that first set
	 * manager receives call-state callbacks.
	 */
	public static TelephonyManager manager;
	public static int isJieTong;
	public static int passive_send_sms = 2;
	private View layoutShow_;
	/**
	 * Non-null only while a card is attached; onCloseView1 and onCloseView2 set it back to null
	 * after removing a view, and getWindow sets it again before each add.
	 */
	private WindowManager wm = null;
	private WindowManager.LayoutParams wmParams = null;
	Context context_ = null;
	private QXTApp mApp;
	public static String IN_NUMBER = "";
	/**
	 * Number captured from NEW_OUTGOING_CALL; it is used and cleared on the next off-hook state,
	 * so a later call does not reuse it.
	 */
	public static String DAIL_NUMBER = "";
	public static int ALREADY_SEND_SMS = 0;
	/**
	 * Latest state reported to the listener, read by GetPopupInfo.onPostExecute to skip showing
	 * the card if the call went idle while the lookup ran.
	 */
	private int callState_ = TelephonyManager.CALL_STATE_IDLE;

	TextView text_;
	TextView name;
	TextView bumen;
	TextView zhiwei;
	ImageView photo;
	ImageView cancel;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		context_ = context;
		mApp = (QXTApp) context.getApplicationContext();

		System.out.println("intent.getAction()=" + intent.getAction());
		// The dialed number is only saved here; its card is shown later, when the listener sees
		// the off-hook state.
		if (intent.getAction().equals(
				"android.intent.action.NEW_OUTGOING_CALL"))
		{
			DAIL_NUMBER = intent
					.getStringExtra("android.intent.extra.PHONE_NUMBER");
			System.err.println("去电" + DAIL_NUMBER);
		}

		System.out.println("来电");
		if (manager == null)
		{
			System.out.println("manager是空。，新建");
			manager = (TelephonyManager) context_
					.getSystemService(Context.TELEPHONY_SERVICE);
			manager.listen(stateListener_, PhoneStateListener.LISTEN_CALL_STATE);
		}

		// A fresh card view is inflated on every broadcast and replaces the previous one in
		// layoutShow_ and the child view fields that GetPopupInfo fills.
		layoutShow_ = LayoutInflater.from(context_).inflate(
				R.layout.contact_callphone_show, null);
		text_ = (TextView) layoutShow_.findViewById(R.id.number);
		name = (TextView) layoutShow_.findViewById(R.id.name);
		bumen = (TextView) layoutShow_.findViewById(R.id.bumen);
		zhiwei = (TextView) layoutShow_.findViewById(R.id.zhiwei);
		photo = (ImageView) layoutShow_.findViewById(R.id.photo);
		cancel = (ImageView) layoutShow_.findViewById(R.id.cancel);
	}

	public final PhoneStateListener stateListener_ = new PhoneStateListener()
	{
		@Override
		public void onCallStateChanged(int state, String incomingNumber)
		{
			System.err.println("state======" + state);
			callState_ = state;
			switch (state)
			{
				case TelephonyManager.CALL_STATE_IDLE:
					System.err.println("空闲");
					onCloseView1();
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					System.err.println("响铃");
					if (!TextUtils.isEmpty(incomingNumber))
					{
						createView1(incomingNumber);
					}
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					System.err.println("忙碌");
					// Any card still shown from ringing is removed first, so answering an incoming
					// call closes its card; with DAIL_NUMBER empty, as for an answered incoming
					// call, no new card appears.
					onCloseView1();
					// 去电：拨出摘机时显示NEW_OUTGOING_CALL记下号码的名片，空闲时关闭
					if (!TextUtils.isEmpty(DAIL_NUMBER))
					{
						createView1(DAIL_NUMBER);
					}
					DAIL_NUMBER = "";
					break;
				default:
					break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	};

	private void createView1(String incomingNumber)
	{
		// Blank numbers are replaced with a fixed placeholder text, which then becomes the lookup
		// key, so a card appears only if a contact row stores that same encoded value.
		if (incomingNumber == null || incomingNumber.trim().equals(""))
		{
			incomingNumber = "私人号码";
		}
		GetPopupInfo getPopupInfo = new GetPopupInfo();
		getPopupInfo.execute(incomingNumber);
	}

	private void onCloseView1()
	{
		// Checking wm first makes repeated closes, such as cancel followed by idle, do nothing the
		// second time.
		if (wm != null && layoutShow_ != null)
		{
			wm.removeView(layoutShow_);
			wm = null;
		}
	}
	private void onCloseView2()
	{
		if (wm != null && layoutShow_2 != null)
		{
			wm.removeView(layoutShow_2);
			wm = null;
		}
	}
	private View layoutShow_2;

	private void getWindow()
	{
		wm = (WindowManager) context_.getSystemService(Context.WINDOW_SERVICE);

		// The params object comes from the application and is changed in place, so the drag
		// handler's x/y updates persist on it.
		wmParams = mApp.getMywmParams();
		// API 26 and later use the application-overlay window type for views drawn over other
		// apps; older releases use a numeric type constant instead.
		wmParams.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : 2003;
		wmParams.format = 1;

		// Not focusable and not touch-modal, so key input and touches outside the card still reach
		// the call screen beneath it.
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		wmParams.x = 0;
		wmParams.y = 0;

		wmParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角

		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}

	/**
	 * startX/startY hold the touch offset inside the card at ACTION_DOWN; x/y hold the latest raw
	 * screen position of the finger.
	 */
	float startX;
	float startY;
	float x;
	float y;

	class GetPopupInfo extends AsyncTask<String, Void, Void>
	{
		T_MEM_Users mobile;
		Bitmap bitmap;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Listeners are attached on the main thread, before the lookup, to the layout inflated
			// for this broadcast.
			cancel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					onCloseView1();
				}
			});
			layoutShow_.setOnTouchListener(new View.OnTouchListener()
			{

				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					x = event.getRawX();
					y = event.getRawY();
					Log.d("---", "------X: " + x + "------Y:" + y);
					switch (event.getAction())
					{
						case MotionEvent.ACTION_DOWN:
							startX = event.getX();
							startY = event.getY();
							break;
						case MotionEvent.ACTION_MOVE:
							updatePosition();
							break;
						case MotionEvent.ACTION_UP:
						{
							updatePosition();
							startX = 0;
							startY = 0;
						}
						break;
					}
					return true;
				}

				// The card's top-left corner follows the finger minus the initial offset: a touch
				// 40px from the card's left edge at raw x 300 gives wmParams.x 260, so the card
				// does not jump under the finger.
				private void updatePosition()
				{
					wmParams.x = (int) (x - startX);
					wmParams.y = (int) (y - startY);
					// Moves before the card is added, or after it is closed, only change wmParams.
					if (wm != null)
						wm.updateViewLayout(layoutShow_, wmParams);
				}
			});
		}

		@Override
		protected Void doInBackground(String... params)
		{
			mApp.qxtExchange.openSqlite();

			StringBuilder sql_ptm = new StringBuilder();
			// Numbers are compared in encoded form, so the incoming number is encoded with
			// BaseEncode and stripped of newlines first; only rows with state 0 or null match.
			sql_ptm.append("select * from ").append(T_PTM_Contact.class.getSimpleName()).append(" where TelePhone =")
					.append("'").append(ComExchange.BaseEncode(params[0]).replace("\n", "")).append("'").append(" and ")
					.append(" (state = 0 or state isnull) ");
			System.out.println("sql_ptm>>>" + sql_ptm.toString());
			ArrayList<T_PTM_Contact> mobiles_PTM = (ArrayList<T_PTM_Contact>) mApp.dbHelper.queryForListBySql(
					sql_ptm.toString(), null, T_PTM_Contact.class);
			// T_PTM_Contact is tried first and its first match is converted to a T_MEM_Users
			// through FragmentContact.newContactObj; T_MEM_Users is searched only when that yields
			// nothing, and with no match in either, mobile stays null and no card is shown.
			if (mobiles_PTM != null && mobiles_PTM.size() > 0)
			{
				T_PTM_Contact c = mobiles_PTM.get(0);
				mobile = FragmentContact.newContactObj(c.get_UserName(), c.get_DepartmentID(), c.get_UserId(), c.getSpell(),
						c.get_DepartmentName(), c.getPartyDuties(), c.get_TelePhone(), c.get_DefaultFax(),
						c.get_DefaultMail(), c.get_DefaultPhone(), c.get_DefaultQQ(), c.get_PhotoUrl());
			}
			else
			{
				StringBuilder sql = new StringBuilder();
				sql.append("select * from ").append(T_MEM_Users.class.getSimpleName()).append(" where TelePhone =")
						.append("'").append(ComExchange.BaseEncode(params[0]).replace("\n", "")).append("'")
						.append(" and ").append(" (state = 0 or state isnull) ");
				System.out.println(sql.toString());
				ArrayList<T_MEM_Users> mobiles = (ArrayList<T_MEM_Users>) mApp.dbHelper.queryForListBySql(
						sql.toString(), null, T_MEM_Users.class);
				if (mobiles != null && mobiles.size() > 0)
				{
					mobile = mobiles.get(0);
					// Copies AdministrativeDuties into Job, which is the field the card displays.
					mobile.set_Job(mobile.getAdministrativeDuties());
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			// A card is shown only for a match with a non-blank user name.
			if (mobile != null
					&& mobile.get_UserName() != null
					&& !mobile.get_UserName().trim().equals(""))
			{
				// A non-null return value is set right below; the callback separately sets any
				// non-null bitmap it is given on the photo view.
				bitmap = ImageLoader.getInstance(context_, 0).loadImage(
						0, photo, mobile.get_PhotoUrl(), new ImageCallBack()
						{
							@Override
							public void imageLoad(ImageView view, Bitmap bt)
							{
								if (bt != null)
									view.setImageBitmap(bt);
							}
						}, true);

				if (bitmap != null)
				{
					photo.setImageBitmap(bitmap);
					photo.setBackgroundColor(context_.getResources().getColor(R.color.translate));
				}

				if (mobile.get_TelePhone() != null)
					text_.setText(ComExchange.BaseDeCode(mobile.get_TelePhone()));
				if (mobile.get_UserName() != null)
					name.setText(mobile.get_UserName());
				// With no department, the department line is hidden rather than left empty.
				if (mobile.get_DepartmentName() != null)
					bumen.setText(mobile.get_DepartmentName());
				else
					bumen.setVisibility(View.GONE);
				if (mobile.get_Job() != null)
					zhiwei.setText(mobile.get_Job());
				// The lookup is asynchronous, so the call may have ended in the meantime; in that
				// case the filled card is never added.
				if (callState_ == TelephonyManager.CALL_STATE_IDLE)
					return;
				getWindow();
				wm.addView(layoutShow_, wmParams);
			}
		}
	}
}
