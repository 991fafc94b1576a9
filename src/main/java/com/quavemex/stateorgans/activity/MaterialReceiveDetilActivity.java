/*
 * Shows the detail of one received document and lets the user either mark it read or pass it on.
 * onCreate reads the intent extras, binds the labelled rows, creates the download progress dialog
 * and starts GetNetWorkAppStore. That task fetches the detail for fileId off the main thread, then
 * fills the fields, the attachment list and the process list, and picks how the send button
 * behaves from the returned steps. Attachment taps open a file already in the downloads directory
 * or, after a confirm dialog, queue it with SilentDownHelp together with the shared handler.
 * attachmentList is one list shared by the adapter, the item click, the full-list screen and
 * onActivityResult, so every addition must be followed by notifyDataSetChanged.
 */
package com.quavemex.stateorgans.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.frame.BaseActivity;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.entity.T_Attachment;
import com.quavemex.stateorgans.entity.T_Next;
import com.quavemex.stateorgans.exchange.factory.HttpConstants;
import com.quavemex.stateorgans.table.RecDoc_SongJian;
import com.quavemex.stateorgans.table.ReceiptFile;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.stateorgans.table.ShouWenDengJi;
import com.quavemex.stateorgans.table.T_ProcessDetail;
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

public class MaterialReceiveDetilActivity extends BaseActivity {
	/**
	 * Each of these is the case_tx value child of the row view with the matching name; setData
	 * fills them after the fetch.
	 */
	private TextView ShouWenRiQi_Data, MiJi_Data, FenShu_Data, LaiWenJiGuan_Data, BanWenBianHao_Data, ShiJianYaoQiu_Data,
			WenJianBiaoTi_Data, ChenBanBuMen_data, ChuLiJieGuo_Data, BeiZhu_Data, LaiWenBianHao_Name;

	private String[] names;
	private String nextStep;
	/**
	 * Set to this in onCreate and used as the Context for dialogs, adapters, toasts and intents
	 * inside the anonymous and inner classes.
	 */
	private MaterialReceiveDetilActivity activity;
	private T_Attachment[] attachments;
	/**
	 * Filled with server attachments after the fetch and with files returned through
	 * onActivityResult; FileAdapter keeps a reference to this same list, and list positions index
	 * into it.
	 */
	private ArrayList<T_Attachment> attachmentList = new ArrayList<>();
	private FileAdapter fileAdapter;
	private NestedListView attfile_ListView, process;
	private View BanWenBianHao, ShiJianYaoQiu, WenJianBiaoTi, ChenBanBuMen, ChuLiJieGuo, BeiZhu, LaiWenBianHao, LaiWenJiGuan, MiJi,
			FenShu, ShouWenRiQi, file_more, material_secret_level_more,add_attechment;
	private Button send;
	/**
	 * A null or empty array switches the send button to read-confirmation mode; otherwise it opens
	 * ChoosePersonActivity.
	 */
	private T_Next[] steps;
	private T_ProcessDetail[] ProcessDetail;
	private long user_id;
	private ProcessAdapter processAdapter;
	/**
	 * True while material_secret_view is shown; the more row toggles it and onKeyDown clears it.
	 */
	private boolean show = false;
	/**
	 * FlowCtrlID comes from the server response rather than from the fileId extra, so SendRecYiYue
	 * and ChoosePersonActivity only receive a real value after a successful fetch.
	 */
	private String FlowCtrlID, fileId, text, isHandle;
	/**
	 * Holds the "content" extra from any RESULT_OK result.
	 */
	private String content = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// Window features must be requested before setContentView adds content, or Android throws.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addshouwendengji_detil);

		fileId = getIntent().getStringExtra("fileId");

		text = getIntent().getStringExtra("title");
		isHandle = getIntent().getStringExtra("isHandle");
		findViewById();
		// Falls back to 0 when no "userIdOa" value is stored; SendRecYiYue sends it as text.
		user_id = SharedConfiger.getLongValue(MaterialReceiveDetilActivity.this, "userIdOa", 0);
		// Created before any download can start, because the handler calls setContent on it before
		// checking for null.
		progresSystemDialog1 = CMCPSystemDialog.getCMCPSystemDialog(activity,
				CMCPSystemDialog.DIALOG_PROGRESS, false);
		// The fetch runs once per onCreate, so the screen is not refreshed in onResume.
		new GetNetWorkAppStore().execute();
	}

	public void findViewById() {
		findViewById(R.id.btn_home).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		send = (Button) findViewById(R.id.send);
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
		// Each row layout holds a case_text label, set below, and a case_tx value, filled by
		// setData.
		LaiWenBianHao_Name = (TextView) LaiWenBianHao.findViewById(R.id.case_tx);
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
		((TextView) material_secret_level_more.findViewById(R.id.case_text)).setText(getString(R.string.file_title_more));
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
				// Each tap flips the panel between VISIBLE and GONE and keeps show in step so that
				// the back key can close it.
				if (!show) {
					show = true;
					findViewById(R.id.material_secret_view).setVisibility(View.VISIBLE);
				} else {
					show = false;
					findViewById(R.id.material_secret_view).setVisibility(View.GONE);
				}
			}
		});

		file_more = findViewById(R.id.case_more);
		file_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// the whole list, to open or download; nothing is added to a received document here
				Intent intent = new Intent(activity, MaterialFileListActivity.class);
				// The ArrayList goes as a Serializable extra, so its T_Attachment elements are
				// serialized with it.
				intent.putExtra("LIST", attachmentList);
				// Always sent as the handled marker, whatever isHandle this screen received.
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
		attfile_ListView = (NestedListView) findViewById(R.id.attachment_notice_lv);
		fileAdapter = new FileAdapter(activity);
		attfile_ListView.setAdapter(fileAdapter);

		process = (NestedListView) findViewById(R.id.process_list_view);
		processAdapter = new ProcessAdapter(activity);
		process.setAdapter(processAdapter);
		attfile_ListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				try {

					// The bounds and null checks guard against a click position that no longer
					// matches the shared list.
					if (position < attachmentList.size() && (attachmentList.get(position) != null)) {
						T_Attachment t = attachmentList.get(position);
						if (t.getFileName() != null) {

							// Open the file directly if it was downloaded before, otherwise offer to download it
							File file = new File(DirsUtil.getSD_DOWNLOADS() + t.getFileName());
							if (file.exists()) {
								// A file that already exists reuses the handler's open-file
								// branch: code 1 with a one-element array holding the full path,
								// which the handler reads as Object[] index 0.
								Message message = new Message();
								message.what = 1;
								message.obj = new String[] { DirsUtil.getSD_DOWNLOADS() + t.getFileName() };
								handler.sendMessage(message);
							} else {
								// Long.parseLong throws for a null or non-numeric ID; the catch
								// below only logs it, so the tap then has no visible effect. The
								// size is passed as 0.
								showDownDialog(Long.parseLong(t.getID()), t.getFileName(), 0);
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
	 * Asks for confirmation and only then queues the attachment with SilentDownHelp, passing the
	 * activity handler so its messages are handled on this screen.
	 */
	public void showDownDialog(final long attachment_ID, final String attachment_DispalyName, final int fileSize) {
		final CMCPSystemDialog dialog = CMCPSystemDialog
				.getCMCPSystemDialog(activity, CMCPSystemDialog.DIALOG_STRING, true);
		dialog.setContent("确定下载附件吗？");
		dialog.setTitle_string("提示");
		dialog.setRightBtListenerAndValue("确定", new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				SilentDownHelp.getInstance(false)
						.addDownFile(attachment_ID, fileSize, attachment_DispalyName,
								qxtApp.qxtExchange, handler, null, true);
			}
		});
		dialog.setLeftBtListenerAndValue("取消", new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Returns the external storage root only while the state is MEDIA_MOUNTED (compared
	 * case-insensitively), otherwise null.
	 */
	private String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// Dismisses the dialog used by SendRecYiYue before the window goes away, which avoids a
		// leaked-window error.
		if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
			progresSystemDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Only non-null values are written, so a null field keeps whatever text the layout already
	 * shows.
	 */
	private void setData(ShouWenDengJi fileOne) {
		if (fileOne.getLaiWenBianHao() != null) {
			LaiWenBianHao_Name.setText(fileOne.getLaiWenBianHao());
		}
		if (fileOne.getMiJi() != null) {
			MiJi_Data.setText(fileOne.getMiJi());
		}
		if (fileOne.getFenShu() != null) {
			FenShu_Data.setText(fileOne.getFenShu());
		}
		if (fileOne.getLaiWenJiGuan() != null) {
			LaiWenJiGuan_Data.setText(fileOne.getLaiWenJiGuan());
		}
		if (fileOne.getShouWenRiQi() != null) {
			ShouWenRiQi_Data.setText(fileOne.getShouWenRiQi());
		}
		if (fileOne.getWenJianBiaoTi() != null) {
			WenJianBiaoTi_Data.setText(fileOne.getWenJianBiaoTi());
		}
		if (fileOne.getShiJianYaoQiu() != null) {
			ShiJianYaoQiu_Data.setText(fileOne.getShiJianYaoQiu());
		}
		if (fileOne.getBanWenBianHao() != null) {
			BanWenBianHao_Data.setText(fileOne.getBanWenBianHao());
		}
		if (fileOne.getChenBanBuMen() != null) {
			ChenBanBuMen_data.setText(fileOne.getChenBanBuMen());
		}
		if (fileOne.getChuLiJieGuo() != null) {
			ChuLiJieGuo_Data.setText(fileOne.getChuLiJieGuo());
		}
		if (fileOne.getBeiZhu() != null) {
			BeiZhu_Data.setText(fileOne.getBeiZhu());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the panel is open, any key closes it and is consumed, not only back.
		if (show) {
			show = false;
			findViewById(R.id.material_secret_view).setVisibility(View.GONE);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Rows for attachmentList; getCount is 0 until setData supplies a list, and getItem assumes it
	 * has been set.
	 */
	class FileAdapter extends BaseAdapter {
		Context mContext;
		LayoutInflater mInflater;
		int count;
		ArrayList<T_Attachment> mData;

		public FileAdapter(Context context) {
			mContext = context;
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		public void setData(ArrayList<T_Attachment> list) {
			this.mData = list;
		}

		@Override
		public int getCount() {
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
			// A new row is inflated on every call and convertView is ignored.
			View view = mInflater.inflate(R.layout.file_item2, null);
			TextView itemSize = (TextView) view.findViewById(R.id.file_size);
			TextView itemName = (TextView) view.findViewById(R.id.file_name);
			itemSize.setVisibility(View.GONE);
			// An AttType of "False" in any case gets the main-text suffix; any other value,
			// including null, gets the attachment suffix, because equalsIgnoreCase is called on
			// the literal.
			if ("False".equalsIgnoreCase(getItem(position).getAttType())) {
				itemName.setText(getItem(position).getFileName() + "(正文)");
			} else {
				itemName.setText(getItem(position).getFileName() + "(附件)");
			}
			return view;
		}

	}

	/**
	 * Fetches the receipt detail in doInBackground and applies it to the views in onPostExecute on
	 * the main thread.
	 */
	class GetNetWorkAppStore extends AsyncTask<Integer, Void, Integer> {
		ReceiptFile shouwen;
		Resp<ReceiptFile> resp;
		/**
		 * This field shadows the activity's progresSystemDialog, so onDestroy does not dismiss the
		 * dialog this task opens.
		 */
		CMCPSystemDialog progresSystemDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(activity,
					CMCPSystemDialog.DIALOG_PROGRESS, true);
			progresSystemDialog.setContent(getResources().getString(R.string.hold_on));
			progresSystemDialog.show();
		}

		@Override
		protected Integer doInBackground(Integer... params) {

			try {
				// fileId + "" turns a missing extra into the text "null"; Uri.encode escapes it
				// for the flowCtrlID query parameter.
				resp = qxtApp.customQxtExchange.sendRequestObject(
						"flowCtrlID=" + Uri.encode(fileId + ""), "/Receipt/GetReceiptDetail", "GET",
						ReceiptFile.class, ComConstants.IPADDRESSForOA);
				// shouwen stays null unless the response has a true state and non-null data;
				// onPostExecute relies on this.
				if (resp != null && resp.getState() && resp.getData() != null) {
					shouwen = resp.getData();
				}
			} catch (ApplicationException e) {
				e.printStackTrace();
			}
			// The result is unused; onPostExecute reads resp and shouwen instead.
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
				progresSystemDialog.dismiss();
			}
			// A null resp means the request threw or returned nothing, which is reported as a
			// timeout.
			if (resp != null) {
				// 已经取到值
				if (!resp.getState()) {
					if (resp.getErrorMessage() != null)
						Toast.makeText(activity, resp.getErrorMessage(), Toast.LENGTH_SHORT).show();
				} else {
					// With a true state but no data, nothing is filled and the buttons keep their
					// layout defaults.
					if (shouwen != null) {
						names = shouwen.getFile_Person();
						steps = shouwen.getStep();
						ProcessDetail = shouwen.getProcessesDetail();
						attachments = shouwen.getAttachmentInfo();
						ShouWenDengJi shouwenDetail = shouwen.getColumn();
						FlowCtrlID = shouwen.getFlowCtrlID();
						Log.d("FlowCtrlID", FlowCtrlID);
						if (attachments != null && attachments.length > 0) {
							for (int i = 0; i < attachments.length; i++) {
								// server attachments, as MaterialDetilActivity marks them for the attachment list screen
								attachments[i].setIsNative(false);
								attachmentList.add(attachments[i]);
							}
						}

						// The same list reference is passed each time, so notifyDataSetChanged is
						// what makes the rows appear.
						fileAdapter.setData(attachmentList);
						fileAdapter.notifyDataSetChanged();
						setData(shouwenDetail);

						// For a handled document, the add button is hidden when attachments exist
						// and the whole attachment section is hidden when none do; send is hidden
						// either way, but its listener below is still set.
						if ("已处理".equals(isHandle)) {
							boolean tag = (attachments != null) && (attachments.length > 0);
							if(tag){
								add_attechment.setVisibility(View.GONE);
							}else{
								findViewById(R.id.attachment_notice).setVisibility(View.GONE);
							}
							send.setVisibility(View.GONE);
						}
						add_attechment.setVisibility(View.GONE);
						// With no next steps, the button becomes a read confirmation that runs
						// SendRecYiYue after a second dialog; otherwise it opens the person
						// chooser with request code 1.
						if (steps == null || steps.length == 0) {
							send.setText("已  阅");

							send.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									final CMCPSystemDialog dialog = CMCPSystemDialog.getCMCPSystemDialog(activity,CMCPSystemDialog.DIALOG_STRING, false);
									dialog.setContent("是否确定提交？");
									dialog.setTitle_string("提示");
									dialog.setRightBtListenerAndValue("确定", new OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
											new SendRecYiYue().execute();
										}
									});
									dialog.setLeftBtListenerAndValue("取消", new OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
										}
									});
									dialog.show();
								}
							});
						} else {
							send.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(MaterialReceiveDetilActivity.this,
											ChoosePersonActivity.class);
									intent.putExtra("FlowCtrlID", FlowCtrlID);
									// The chooser's result arrives in onActivityResult, where
									// result code 888 closes this screen too.
									startActivityForResult(intent, 1);

								}
							});
						}

						// A null array shows the no_process placeholder; an empty array hides it
						// and leaves an empty list.
						if (ProcessDetail != null) {
							processAdapter.setData(ProcessDetail);
							processAdapter.notifyDataSetChanged();
							findViewById(R.id.no_process).setVisibility(View.GONE);
						} else {
							findViewById(R.id.no_process).setVisibility(View.VISIBLE);
						}
						// After the nested lists are filled, the scroll view is set near its
						// top-left corner.
						ScrollView sv = (ScrollView) findViewById(R.id.view);
						sv.scrollTo(10, 10);
					}
				}
			} else {
				Toast.makeText(activity, HttpConstants.SOCKET_TIMEOUT_EXCEPTION, Toast.LENGTH_SHORT).show();
			}

		}
	}
	/**
	 * Created during construction, so it runs on the main thread. It reacts to four codes: 1 opens
	 * the path in obj[0], 2 shows obj[0] as a toast and closes the dialog, 5 shows the downloading
	 * dialog, and 7 shows a location-failure toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// This runs for every message, including codes that never show the dialog.
			progresSystemDialog1.setContent(getResources().getString(R.string.downing));
			switch (msg.what) {

				case 2:
					// For codes 1 and 2, obj must be an Object[] whose first element is a String,
					// or the cast fails.
					String bb = (String) ((Object[]) msg.obj)[0];
					Toast.makeText(activity, bb, Toast.LENGTH_SHORT).show();
					if (progresSystemDialog1 != null && progresSystemDialog1.isShowing()) {
						progresSystemDialog1.dismiss();
					}
					break;
				case 5:// 开始下载
					progresSystemDialog1.setContent(getResources().getString(R.string.downing));
					progresSystemDialog1.show();
					break;
				case 1:

					FileLog.fLogDebug("附件下载状态：" + "ComConstants.FILEDOWNOK");
					if (progresSystemDialog1 != null && progresSystemDialog1.isShowing()) {
						progresSystemDialog1.dismiss();
					}
					OpenFile openFile = new OpenFile(activity);
					// A false result means no installed app could open the file, and that is
					// reported with a toast.
					boolean tag = openFile.openFile((String) ((Object[]) msg.obj)[0], true);
					if (!tag) {
						Toast.makeText(activity, "系统中未找到打开该格式文件的软件,请下载！", Toast.LENGTH_SHORT).show();

					}
					break;
				case 7:// 定位失败
					Toast.makeText(activity, "定位失败！", Toast.LENGTH_SHORT).show();
					break;


				default:
					break;
			}
		}
	};
	private CMCPSystemDialog progresSystemDialog1;


	/**
	 * Posts the user id and FlowCtrlID to mark the document as read. On success it shows the
	 * server text and closes the screen. A null response is reported as a timeout.
	 */
	class SendRecYiYue extends AsyncTask<Integer, Void, Integer> {
		Resp<String> resp;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(activity,
					CMCPSystemDialog.DIALOG_PROGRESS, true);
			progresSystemDialog.setContent(getResources().getString(R.string.hold_on));
			progresSystemDialog.show();
		}

		@Override
		protected Integer doInBackground(Integer... params) {

			try {
				RecDoc_SongJian recdocSongjian = new RecDoc_SongJian();
				// Both IDs are sent in one POST body; FlowCtrlID is null if the detail fetch never
				// succeeded.
				recdocSongjian.setUserID(user_id + "");
				recdocSongjian.setFlowCtrlID(FlowCtrlID);
				resp = qxtApp.customQxtExchange.sendRequestObject(recdocSongjian,
						"/Receipt/ProcessingReceipt", "POST", String.class, ComConstants.IPADDRESSForOA);
			} catch (ApplicationException e) {
				e.printStackTrace();
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
				progresSystemDialog.dismiss();
			}
			if (resp != null) {
				// 已经取到值
				if (!resp.getState()) {
					if (resp.getErrorMessage() != null)
						Toast.makeText(activity, resp.getErrorMessage(), Toast.LENGTH_SHORT).show();
				} else {
					// A null data value is shown as the text "null"; the screen closes only on
					// success, so a failed call leaves the user on it to retry.
					Toast.makeText(activity, resp.getData() + "", Toast.LENGTH_SHORT).show();
					finish();
				}
			} else {
				Toast.makeText(activity, HttpConstants.SOCKET_TIMEOUT_EXCEPTION, Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Shared by SendRecYiYue and onDestroy; the fetch task keeps its own dialog.
	 */
	CMCPSystemDialog progresSystemDialog;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 888 closes this screen as well, whatever the request code was.
		if (888 == resultCode) {
			MaterialReceiveDetilActivity.this.finish();
		} else {

			if (resultCode == Activity.RESULT_OK) {
				// The returned "content" is kept only for RESULT_OK.
				content = data.getStringExtra("content");
			}
			// For any other result code, an attachment entry is added whenever extras with a "Name"
			// are present, whatever the request was.
			if (null != data) {
				Bundle b = data.getExtras();
				// Only "Name" is required; a missing "Path" leaves the paths null and a missing
				// "Size" reads as 0.
				if (null != b && null != b.getString("Name")) {
					T_Attachment attachment1 = new T_Attachment();
					attachment1.setDisplayName(b.getString("Name")); // 初始化名称
					attachment1.setMobileFilePath(b.getString("Path")); // 初始化路径
					attachment1.setFilePath(b.getString("Path")); // 初始化路径
					// The long is narrowed to int before it becomes text, so sizes above
					// Integer.MAX_VALUE wrap; for example, 3000000000 becomes -1294967296.
					Long l = (b.getLong("Size"));
					attachment1.setFileSize(l.intValue() + "");

					attachment1.set_mobileState(1);
					attachment1.setOwnerEntityType("FileInfo");

					attachment1.setCreateTime(DateUtils.getNowDate());

					attachment1.setState(0);
					String diString = attachment1.getDisplayName();
					// The extension keeps its dot and comes from the last dot, so "a.tar.gz" gives
					// ".gz"; a name with no dot leaves the extension and content type unset.
					if (diString.lastIndexOf(".") != -1) {
						attachment1.setFileExtension(attachment1.getDisplayName().substring(
								diString.lastIndexOf("."), diString.length()));
						attachment1.setContentType(attachment1.getFileExtension());
						FileLog.fLogDebug("文件扩展名：" + attachment1.getFileExtension());
					}

					// The file name mirrors the display name because the adapter row and the item
					// click read getFileName.
					attachment1.setFileName(attachment1.getDisplayName());
					attachmentList.add(attachment1);
					fileAdapter.setData(attachmentList);
					fileAdapter.notifyDataSetChanged();

				}
			}

		}

	}
}
