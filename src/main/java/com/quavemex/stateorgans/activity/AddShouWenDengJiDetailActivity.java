/*
 * Shows a received document's registration details and lets the user register it. onCreate wires
 * the views first and then starts GetNetWorkAppStore, which posts the RecDoc_Jieshou request from
 * the intent extras and keeps the reply in shouwenDetail. setData then copies that reply into the
 * labelled rows and the shared attachmentList that FileAdapter draws. Tapping an attachment opens
 * the local copy through the handler, or queues a download. After the user confirms with send,
 * setFile posts shouwenDetail, the user id and the SMS flag, and closes the screen on success. The
 * order matters: setFile returns early while shouwenDetail is still null.
 */
package com.quavemex.stateorgans.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.frame.BaseActivity;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.entity.T_Attachment;
import com.quavemex.stateorgans.entity.T_Process;
import com.quavemex.stateorgans.table.RecDoc_Jieshou;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.stateorgans.table.ShouWenDengJi;
import com.quavemex.stateorgans.table.ShouWenDengJi_Send;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.DateUtils;
import com.quavemex.util.NestedListView;
import com.quavemex.util.OpenFile;
import com.quavemex.util.SilentDownHelp;
import com.quavemex.util.constants.ComConstants;
import com.quavemex.util.constants.DirsUtil;
import com.quavemex.util.exception.ApplicationException;
import com.quavemex.util.log.FileLog;

import java.io.File;
import java.util.ArrayList;

public class AddShouWenDengJiDetailActivity extends BaseActivity {

	private View BanWenBianHao;
	private TextView BanWenBianHao_Data;
	private View BeiZhu;
	private TextView BeiZhu_Data;
	private View ChenBanBuMen;
	private TextView ChenBanBuMen_data;
	private View ChuLiJieGuo;
	private TextView ChuLiJieGuo_Data;
	private View FenShu;
	private TextView FenShu_Data;
	private View LaiWenBianHao;
	private TextView LaiWenBianHao_Name;
	private View LaiWenJiGuan;
	private TextView LaiWenJiGuan_Data;
	private View MiJi;
	private TextView MiJi_Data;
	private View ShiJianYaoQiu;
	private TextView ShiJianYaoQiu_Data;
	private View ShouWenRiQi;
	private TextView ShouWenRiQi_Data;
	private View WenJianBiaoTi;
	private TextView WenJianBiaoTi_Data;
	private Activity activity;
	private View add_attechment;
	private T_Attachment[] attachments;
	private NestedListView file;
	private FileAdapter fileAdapter;
	private View file_more;
	private View material_secret_level_more;
	/**
	 * Progress dialog for attachment downloads, shared by the handler's codes; it is created in
	 * onCreate, so messages must not arrive before then.
	 */
	private CMCPSystemDialog progresSystemDialog1;
	private View send;
	ShouWenDengJi shouwenDetail;
	RecDoc_Jieshou shouwenQingQiu;
	private CheckBox sms_cb;
	/**
	 * Read from SharedConfiger in onCreate and sent as a string in setFile; it is 0 when no
	 * "userIdOa" value is stored.
	 */
	private long user_id;
	/**
	 * Mirrors sms_cb and is read on the background thread in setFile, where it becomes "1" or "0".
	 */
	private boolean needSMS = false;

	/**
	 * Single list shared by reference with FileAdapter and handed to MaterialFileListActivity;
	 * setData and onActivityResult only append to it.
	 */
	private ArrayList<T_Attachment> attachmentList = new ArrayList<T_Attachment>();
	/**
	 * True while material_secret_view is visible; both the toggle click and onKeyDown flip it, so
	 * the two stay in step.
	 */
	private boolean show = false;
	private String content = "";
	/**
	 * Created as a field, so it is bound to the thread that builds the activity and its messages
	 * run on the UI thread. Code 1 opens the path in obj[0], 2 shows the error text in obj[0], 5
	 * shows the download progress, and 7 shows a toast; other codes do nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progresSystemDialog1.setContent(getResources().getString(
					R.string.downing));
			switch (msg.what) {
			case 1:
				FileLog.fLogDebug("附件下载状态：" + "ComConstants.FILEDOWNOK");
				if (progresSystemDialog1 != null) {
					if (progresSystemDialog1.isShowing()) {
						progresSystemDialog1.dismiss();
					}
				}
				OpenFile openFile = new OpenFile(activity);
				// The second argument is passed through unchanged; a false result means no
				// installed app could open the file, so the user gets a toast instead.
				boolean tag = openFile.openFile(
						(String) ((Object[]) msg.obj)[0], true);
				if (!tag) {
					Toast.makeText(AddShouWenDengJiDetailActivity.this, "系统中未找到打开该格式文件的软件,请下载！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			// Only a toast is shown for this code; the progress dialog is left as it is.
			case 7: {
				Toast.makeText(activity, "定位失败！", Toast.LENGTH_SHORT).show();
			}
				break;
			case 2:
				String error = (String) ((Object[]) msg.obj)[0];
				Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
				if (progresSystemDialog1 != null) {
					if (progresSystemDialog1.isShowing()) {
						progresSystemDialog1.dismiss();
					}
				}
				break;
			case 5: {
				progresSystemDialog1.setContent(getResources().getString(
						R.string.downing));
				progresSystemDialog1.show();
			}
				break;
			default:
				break;
			}
		}
	};
	private ShouWenDengJi_Send shouwendengjiSEND = new ShouWenDengJi_Send();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// Must run before setContentView, because the window feature can only be requested before
		// content is added.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addshouwendengji_detil_songjian);

		// Runs before the fetch task starts, because setData later writes into the text views and
		// adapter created here.
		findViewById();
		shouwenQingQiu = (RecDoc_Jieshou) getIntent().getExtras()
				.get("RecDoc_Jieshou");
		user_id = SharedConfiger.getLongValue(this, "userIdOa", 0L);

		this.progresSystemDialog1 = CMCPSystemDialog.getCMCPSystemDialog(
				activity, CMCPSystemDialog.DIALOG_PROGRESS, false);
		// Starts the detail fetch; the send button only has data to post after this task has
		// filled shouwenDetail.
		new GetNetWorkAppStore().execute();
	}

	public void findViewById() {
		findViewById(R.id.btn_home).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog_Cancels.show();
					}
				});
		send = findViewById(R.id.send);
		send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				final CMCPSystemDialog dialog = CMCPSystemDialog
						.getCMCPSystemDialog(activity, CMCPSystemDialog.DIALOG_STRING, false);
				dialog.setContent("是否确定登记？");
				dialog.setTitle_string("提示");
				dialog.setRightBtListenerAndValue("确定", new OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
						// The registration is posted only after this confirmation, so a single tap
						// on send never submits by itself.
						new setFile().execute();
					}
				});
				dialog.setLeftBtListenerAndValue("取消", new OnClickListener() {

					@Override
					public void onClick(View view) {
						dialog.dismiss();

					}
				});
				dialog.show();

			}
		});

		material_secret_level_more = findViewById(R.id.material_secret_level_more);
		LaiWenBianHao = findViewById(R.id.LaiWenBianHao);
		MiJi = findViewById(R.id.MiJi);
		FenShu = findViewById(R.id.FenShu);
		LaiWenJiGuan = findViewById(R.id.LaiWenJiGuan);
		ShouWenRiQi = findViewById(R.id.ShouWenRiQi);
		BanWenBianHao = findViewById(R.id.BanWenBianHao);
		ShiJianYaoQiu = findViewById(R.id.ShiJianYaoQiu);
		WenJianBiaoTi = findViewById(R.id.WenJianBiaoTi);
		ChenBanBuMen = findViewById(R.id.ChenBanBuMen);
		ChuLiJieGuo = findViewById(R.id.ChuLiJieGuo);
		BeiZhu = findViewById(R.id.BeiZhu);
		sms_cb = (CheckBox) findViewById(R.id.sms_cb);

		sms_cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					needSMS = true;
				} else {
					needSMS = false;
				}
			}
		});

		// Each row is an included layout sharing the ids case_tx (value) and case_text (label), so
		// lookups are scoped to the row view and not to the activity.
		LaiWenBianHao_Name = (TextView) LaiWenBianHao
				.findViewById(R.id.case_tx);
		MiJi_Data = (TextView) MiJi.findViewById(R.id.case_tx);
		FenShu_Data = (TextView) FenShu.findViewById(R.id.case_tx);
		LaiWenJiGuan_Data = (TextView) LaiWenJiGuan.findViewById(R.id.case_tx);
		ShouWenRiQi_Data = (TextView) ShouWenRiQi.findViewById(R.id.case_tx);
		BanWenBianHao_Data = (TextView) BanWenBianHao.findViewById(R.id.case_tx);
		BanWenBianHao_Data = (TextView) BanWenBianHao.findViewById(R.id.case_tx);
		ShiJianYaoQiu_Data = (TextView) ShiJianYaoQiu.findViewById(R.id.case_tx);
		WenJianBiaoTi_Data = (TextView) WenJianBiaoTi.findViewById(R.id.case_tx);
		ChenBanBuMen_data = (TextView) ChenBanBuMen.findViewById(R.id.case_tx);
		ChuLiJieGuo_Data = (TextView) ChuLiJieGuo.findViewById(R.id.case_tx);
		BeiZhu_Data = (TextView) BeiZhu.findViewById(R.id.case_tx);

		((TextView) material_secret_level_more.findViewById(R.id.case_text))
				.setText(getString(R.string.file_title_more));
		((TextView) LaiWenBianHao.findViewById(R.id.case_text)).setText("来文编号");
		((TextView) MiJi.findViewById(R.id.case_text)).setText("密级");
		((TextView) FenShu.findViewById(R.id.case_text)).setText("份数");
		((TextView) LaiWenJiGuan.findViewById(R.id.case_text)).setText("来文机关");
		((TextView) ShouWenRiQi.findViewById(R.id.case_text)).setText("收文日期");
		((TextView) BanWenBianHao.findViewById(R.id.case_text)).setText("办文编号");
		((TextView) ShiJianYaoQiu.findViewById(R.id.case_text)).setText("时间要求");
		((TextView) WenJianBiaoTi.findViewById(R.id.case_text)).setText("文件标题");
		((TextView) ChenBanBuMen.findViewById(R.id.case_text)).setText("承办部门");
		((TextView) ChuLiJieGuo.findViewById(R.id.case_text)).setText("处理结果");
		((TextView) BeiZhu.findViewById(R.id.case_text)).setText("备注");

		material_secret_level_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!show) {
					show = true;
					findViewById(R.id.material_secret_view).setVisibility(
							View.VISIBLE);
				} else {
					show = false;
					findViewById(R.id.material_secret_view).setVisibility(
							View.GONE);
				}
			}
		});
		file_more = findViewById(R.id.case_more);
		file_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// the whole list, to open or download; nothing is added to a received document here
				Intent intent = new Intent(activity, MaterialFileListActivity.class);
				intent.putExtra("LIST", attachmentList);
				intent.putExtra("isHandle", "已处理");
				intent.putExtra("isFromRec", true);
				startActivity(intent);
			}
		});
		add_attechment = findViewById(R.id.add_attechment);

		add_attechment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// The add button is hidden, so a received document gets no local attachments from this
		// screen.
		add_attechment.setVisibility(View.GONE);
		file = ((NestedListView) findViewById(R.id.attachment_notice_lv));
		fileAdapter = new FileAdapter(activity);
		file.setAdapter(fileAdapter);
		file.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
					View arg1, int position, long id) {
				try {
					// Guards against taps on rows that no longer match the list, for example
					// before notifyDataSetChanged has run.
					if (position < attachmentList.size()) {
						if (attachmentList.get(position) != null) {
							T_Attachment t = attachmentList.get(position);

							if (t.getFileName() != null) {
								// The local copy is looked up by file name under the downloads
								// folder, so two attachments with the same name share one local
								// file.
								File file = new File(DirsUtil.getSD_DOWNLOADS()
										+ t.getFileName());
								if (file.exists()) {
									// Going through the handler with code 1 reuses the same
									// open-and-dismiss path as a finished download.
									Message message = new Message();
									message.what = 1;
									message.obj = new String[] { DirsUtil
											.getSD_DOWNLOADS() + t.getFileName() };
									handler.sendMessage(message);
								} else {
									// The ID string is parsed here; a non-numeric ID throws
									// NumberFormatException, which the surrounding catch only
									// logs, so the tap does nothing. A size of 0 is always passed.
									showDownDialog(Long.parseLong(t.getID()),
											t.getFileName(), 0);
								}
							}

						}
					}
				} catch (Exception e) {
					e.printStackTrace();

				}

			}
		});
	}

	/**
	 * Asks for confirmation and then queues the attachment on the SilentDownHelp instance, passing
	 * this activity's handler so the download can report back through the same message codes.
	 */
	public void showDownDialog(final long attachment_ID,
			final String attachment_DispalyName, final int fileSize) {

		final CMCPSystemDialog dialog = CMCPSystemDialog
				.getCMCPSystemDialog(activity, CMCPSystemDialog.DIALOG_STRING, true);
		dialog.setContent("确定下载附件吗？");
		dialog.setTitle_string("提示");
		dialog.setRightBtListenerAndValue("确定", new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				SilentDownHelp.getInstance(false).addDownFile(attachment_ID,
						fileSize, attachment_DispalyName,
						qxtApp.qxtExchange, handler, null, true);
			}
		});
		dialog.setLeftBtListenerAndValue("取消", new OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();

			}
		});
		dialog.show();
	}

	/**
	 * 获取SD，没有返回null
	 */
	private String getSdcardDir() {
		// The storage state is compared with MEDIA_MOUNTED ignoring case; any other state, such as
		// removed or read-only, gives null.
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	/**
	 * Appends the server attachments to attachmentList and fills each labelled row. A null field
	 * leaves the row's layout text in place, so a missing value never clears an earlier one.
	 */
	private void setData(ShouWenDengJi fileOne) {
		attachments = fileOne.getAttachmentInfo();
		if (attachments != null && attachments.length > 0) {
			for (int i = 0; i < attachments.length; i++) {
				// server attachments, as MaterialDetilActivity marks them for the attachment list screen
				attachments[i].setIsNative(false);
				attachmentList.add(attachments[i]);
			}
		}

		// The adapter holds the same list reference; setting it again refreshes its count before
		// the redraw.
		fileAdapter.setData(attachmentList);
		fileAdapter.notifyDataSetChanged();

		// 来文编号
		if (fileOne.getLaiWenBianHao() != null) {
			LaiWenBianHao_Name.setText(fileOne.getLaiWenBianHao());
		}

		// 密级
		if (fileOne.getMiJi() != null) {
			MiJi_Data.setText(fileOne.getMiJi());
		}

		// 份数
		if (fileOne.getFenShu() != null) {
			FenShu_Data.setText(fileOne.getFenShu());
		}

		// 来文机关
		if (fileOne.getLaiWenJiGuan() != null) {
			LaiWenJiGuan_Data.setText(fileOne.getLaiWenJiGuan());
		}

		// 收文日期
		if (fileOne.getShouWenRiQi() != null) {
			ShouWenRiQi_Data.setText(fileOne.getShouWenRiQi());
		}

		// 文件标题
		if (fileOne.getWenJianBiaoTi() != null) {
			WenJianBiaoTi_Data.setText(fileOne.getWenJianBiaoTi());
		}

		// 时间要求
		if (fileOne.getShiJianYaoQiu() != null) {
			ShiJianYaoQiu_Data.setText(fileOne.getShiJianYaoQiu());
		}

		// 办文编号
		if (fileOne.getBanWenBianHao() != null) {
			BanWenBianHao_Data.setText(fileOne.getBanWenBianHao());
		}

		// 承办部门
		if (fileOne.getChenBanBuMen() != null) {
			ChenBanBuMen_data.setText(fileOne.getChenBanBuMen());
		}

		// 处理结果
		if (fileOne.getChuLiJieGuo() != null) {
			ChuLiJieGuo_Data.setText(fileOne.getChuLiJieGuo());
		}

		// 备注
		if (fileOne.getBeiZhu() != null) {
			BeiZhu_Data.setText(fileOne.getBeiZhu());
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the text result depends on RESULT_OK; the attachment below is built from whatever
		// extras come back, whatever the result code.
		if (resultCode == RESULT_OK) {
			content = data.getStringExtra("content");
		}
		// 附件
		Bundle bundle = data.getExtras();
		if (bundle != null) {

			T_Attachment attachment = new T_Attachment();
			attachment.setDisplayName(bundle.getString("Name"));
			attachment.setMobileFilePath(bundle.getString("Path"));
			attachment.setFilePath(bundle.getString("Path"));
			// getLong gives 0 when "Size" is absent, and intValue keeps only the low 32 bits, so
			// sizes above Integer.MAX_VALUE wrap.
			Long sizeLong = bundle.getLong("Size");
			attachment.setFileSize("" + sizeLong.intValue());

			attachment.set_mobileState(1);
			attachment.setOwnerEntityType("FileInfo");
			attachment.setCreateTime(DateUtils.getNowDate());
			attachment.setState(0);
			String diString = attachment.getDisplayName();
			// The extension is taken from the last dot: "report.v2.pdf" has its last dot at index
			// 9, so substring(9, 13) gives ".pdf". Names without a dot get no extension or content
			// type.
			if (diString.lastIndexOf(".") != -1) {
				attachment.setFileExtension(attachment.getDisplayName()
						.substring(diString.lastIndexOf("."), diString.length()));
				attachment.setContentType(attachment.getFileExtension());
				FileLog.fLogDebug("文件扩展名：" + attachment.getFileExtension());
			}
			// The display name doubles as the file name, which the item click uses to find the
			// file under the downloads folder.
			attachment.setFileName(attachment.getDisplayName());
			attachmentList.add(attachment);

			fileAdapter.setData(attachmentList);
			fileAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true, so the key is consumed, unless the default handler is reached in the last
		// branch.
		boolean result = true;

		// Any key first closes the expanded panel, so with it open, Back only collapses it and
		// does not ask to leave.
		if (show) {
			show = false;
			findViewById(R.id.material_secret_view).setVisibility(View.GONE);
		} else {
			// Only the first Back event is acted on; held-key repeats (repeat count above 0) fall
			// through to the default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				dialog_Cancels.show();
			} else {
				result = super.onKeyDown(keyCode, event);
			}
		}
		return result;
	}

	/**
	 * Lists attachmentList rows by file name with a suffix that tells the main text apart from the
	 * other attachments.
	 */
	class FileAdapter extends BaseAdapter {
		LayoutInflater mInflater;
		Context mContext;
		ArrayList<T_Attachment> mData;
		int count;

		public FileAdapter(Context context) {
			mContext = context;
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void setData(ArrayList<T_Attachment> array) {
			mData = array;
			if (mData != null) {
				// count is kept here but getCount reads the list size live, so appends show as
				// soon as notifyDataSetChanged runs.
				this.count = mData.size();
			}
		}

		@Override
		public int getCount() {
			// An adapter with no list yet reports zero rows, so the view can be bound before
			// setData.
			return mData == null ? 0 : mData.size();
		}

		@Override
		public T_Attachment getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call and convertView is not reused.
			View view = mInflater.inflate(R.layout.file_item2, null);

			TextView itemSize = (TextView) view.findViewById(R.id.file_size);
			TextView itemName = (TextView) view.findViewById(R.id.file_name);

			itemSize.setVisibility(View.GONE);

			// Matched without regard to case; any other value, null included, is labelled as an
			// attachment, because equalsIgnoreCase(null) returns false.
			if ("False".equalsIgnoreCase(getItem(position).getAttType())) {
				itemName.setText(getItem(position).getFileName() + "(正文)");
			} else {
				itemName.setText(getItem(position).getFileName() + "(附件)");

			}

			return view;
		}
	}

	/**
	 * Fetches the document detail in the background behind a progress dialog, then fills the
	 * screen on the UI thread.
	 */
	class GetNetWorkAppStore extends AsyncTask<Integer, Void, Integer> {
		private CMCPSystemDialog progresSystemDialog;
		Resp<ShouWenDengJi> resp;

		protected void onPreExecute() {
			super.onPreExecute();
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(
					activity, CMCPSystemDialog.DIALOG_PROGRESS, true);
			progresSystemDialog.setContent(getResources().getString(
					R.string.hold_on));
			progresSystemDialog.show();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				// The request object comes straight from the intent extras, so the server sees
				// whatever the list screen passed in.
				resp = qxtApp.customQxtExchange
						.sendRequestObject(shouwenQingQiu,
								"/sendlist/GetXMLContent", "POST",
								ShouWenDengJi.class, ComConstants.IPADDRESSForOA);
				// shouwenDetail is set only when the state is true and data is non-null. On
				// ApplicationException, resp stays null and onPostExecute shows the network error
				// toast.
				if (resp != null) {
					if (resp.getState()) {
						if (resp.getData() != null) {
							shouwenDetail = resp.getData();
						}
					}
				}
			} catch (ApplicationException e) {
				e.printStackTrace();
			}
			// The return value is unused; the outcome travels through the resp and shouwenDetail
			// fields.
			return 0;
		}

		/**
		 * A true state with no data closes the dialog without filling the screen or showing a
		 * message.
		 */
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progresSystemDialog != null)
				if (progresSystemDialog.isShowing())
					progresSystemDialog.dismiss();
			if (resp != null) {
				if (resp.getState()) {
					if (shouwenDetail != null) {
						setData(shouwenDetail);
						// Scrolls the detail view to offset (10, 10) after the rows are filled.
						ScrollView layout = (ScrollView) findViewById(R.id.view);
						layout.scrollTo(10, 10);
					}
				} else {
					if (resp.getErrorMessage() != null) {
						Toast.makeText(activity, resp.getErrorMessage(),
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(activity, "联网异常，请重试！", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Draws one row per T_Process, with the person, state and step name; concatenating with ""
	 * turns a null value into the text "null".
	 */
	class ProcessAdapter extends BaseAdapter {
		LayoutInflater mInflater;
		Context mContext;
		T_Process[] mData;
		int count;

		public ProcessAdapter(Context context) {
			mContext = context;
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void setData(T_Process[] array) {
			mData = array;

		}

		@Override
		public int getCount() {
			// No array yet means zero rows, so getItem is never reached with a null array.
			return mData == null ? 0 : mData.length;
		}

		@Override
		public T_Process getItem(int position) {
			return mData[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = mInflater.inflate(R.layout.process_list_item, null);

			TextView view1 = (TextView) view.findViewById(R.id.time);
			TextView itemPerson = (TextView) view.findViewById(R.id.person);
			TextView itemState = (TextView) view.findViewById(R.id.state);
			TextView itemContent = (TextView) view.findViewById(R.id.content);

			itemPerson
					.setText(getItem(position).getPerson() + "");
			itemState.setText(getItem(position).getState() + "");
			itemContent
					.setText(getItem(position).getStepName() + "");
			return view;
		}
	}

	/**
	 * Posts the registration built from the fetched detail, the user id and the SMS flag; on
	 * success it closes the activity.
	 */
	class setFile extends AsyncTask<Integer, Void, Integer> {
		private CMCPSystemDialog progresSystemDialog;
		Resp<String> resp;

		protected void onPreExecute() {
			super.onPreExecute();
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(
					activity, CMCPSystemDialog.DIALOG_PROGRESS, false);
			progresSystemDialog.setContent(getResources().getString(
					R.string.hold_on));
			progresSystemDialog.show();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			try {

				// The user id is set before the detail check, so an early return still leaves it
				// on the shared send object.
				shouwendengjiSEND.setUserID(user_id+"");
				if (shouwenDetail == null) {
					return 0;
				}
				// Both the whole detail and its SysGuid are sent; the send object is a field, so a
				// second run overwrites the values from the first.
				shouwendengjiSEND.setSd(shouwenDetail);
				shouwendengjiSEND.setSysGuid(shouwenDetail.getSysGuid());

				if (needSMS) {
					shouwendengjiSEND.setNeedSMS("1");
				} else {
					shouwendengjiSEND.setNeedSMS("0");
				}

				// Only a String reply is expected; the outcome comes from the response state, not
				// from the body.
				resp = qxtApp.customQxtExchange
						.sendRequestObject(shouwendengjiSEND,
								"/Receipt/InsertReceipt", "POST", String.class,
								ComConstants.IPADDRESSForOA);
			} catch (ApplicationException e) {
				e.printStackTrace();
			}
			return 0;
		}

		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progresSystemDialog != null)
				if (progresSystemDialog.isShowing())
					progresSystemDialog.dismiss();
			// When resp is null (the request threw or no detail was fetched), a network error
			// toast is shown and the screen stays open.
			if (resp != null) {
				if (resp.getState()) {
					Toast.makeText(activity, "登记成功！", Toast.LENGTH_SHORT).show();
					// Closes the screen only when the server reports success; on failure the user
					// stays and can press send again.
					activity.finish();
				} else {
					if (resp.getErrorMessage() != null) {
						Toast.makeText(activity, resp.getErrorMessage(),
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(activity, "联网异常，请重试！", Toast.LENGTH_SHORT)
						.show();
			}

		}
	}

}
