/*
 * Shows one document-flow record loaded from the OA server, lets the user edit its form fields and
 * attachments, pick a next step, and then send it forward or return it. onCreate reads the intent
 * extras and wires every view, then GetNetWorkAppStore fetches a DisFile and fills the form, the
 * attachment list, the step list and the process list. A send or return fills the shared
 * repFlowInfo and posts it through setFile. When that succeeds, SendAttachmentAsyn uploads the
 * attachments added on this device. The attachment lists, nextStep, content and file are shared
 * between the listeners, the tasks and onActivityResult, and file stays null until the load
 * succeeds.
 */
package com.quavemex.stateorgans.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.file.FileBrowserActivity;
import com.quavemex.stateorgans.activity.frame.BaseActivity;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.entity.T_Attachment;
import com.quavemex.stateorgans.entity.T_Next;
import com.quavemex.stateorgans.entity.T_Process;
import com.quavemex.stateorgans.table.DisFile;
import com.quavemex.stateorgans.table.FileInfo;
import com.quavemex.stateorgans.table.RepFlowInfo;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.stateorgans.table.T_ProcessDetail;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.NestedListView;
import com.quavemex.util.OpenFile;
import com.quavemex.util.SilentDownHelp;
import com.quavemex.util.breakpoint.BreakPointTrains;
import com.quavemex.util.constants.ComConstants;
import com.quavemex.util.constants.DirsUtil;
import com.quavemex.util.exception.ApplicationException;
import com.quavemex.util.log.FileLog;
import com.quavemex.util.timepicker.WheelMain;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpException;

/**
 * qxtApp, dialog_Cancels and popup_lv are used here but not declared in this class, so they come
 * from BaseActivity or its ancestors.
 */
public class MaterialDetilActivity extends BaseActivity {
	private Activity _this;
	private View add_attechment;
	/**
	 * Read from the intent but never sent in a request; it is only logged and stamped onto local
	 * attachments just before they are uploaded.
	 */
	String EfmID;// 编号，唯一确定一个详细数据
	private NestedListView file_ListView;
	private View file_more;
	private TextView titletext;
	private Button songjian;
	/**
	 * Every attachment the screen knows of, from the server and added locally. The full-list
	 * screen receives it and replaces it with its result, and whether it is empty sets the
	 * accessory flag on submit.
	 */
	private ArrayList<T_Attachment> attachmentListAll = new ArrayList<T_Attachment>();// 获取的服务器附件，用于更新时拷贝;
	/**
	 * The rows the attachment adapter shows. After the initial load it holds every attachment;
	 * after a return from the full list it holds at most two.
	 */
	private ArrayList<T_Attachment> attachmentList = new ArrayList<T_Attachment>();// 获取的服务器附件，从Android系统文件中
	private ArrayList<T_ProcessDetail> processDetailList = new ArrayList<T_ProcessDetail>();// 流程框数据
	/**
	 * Decides which server endpoint the detail is loaded from.
	 */
	private String from;
	/**
	 * Flow id sent as the load parameter and as FlowCtrlID on send and return.
	 */
	private String fileId;

	private CMCPSystemDialog dialogForTime;
	private WheelMain wheelMain;
	private MaterialDetail_FileAdapter fileAdapter;
	private ProcessAdapter processAdapter;
	/**
	 * Next-step choices with repeated step names removed; it becomes an empty array when the
	 * server sends none.
	 */
	private T_Next[] steps;
	private String text;
	/**
	 * The value "已处理" switches the screen to read-only mode, and back or home then closes it
	 * without the cancel dialog.
	 */
	private String isHandle;
	String TYPE;
	/**
	 * Null until the load returns a successful response with data; the process button and the
	 * dispatch check on send test it first.
	 */
	DisFile file;
	private T_Attachment attachment[];
	private T_ProcessDetail ProcessDetail[];
	/**
	 * Sender names offered by the sender picker, taken from the loaded file.
	 */
	private String names[];
	/**
	 * Only attachments picked on this device; they are uploaded after a successful send or return.
	 */
	private ArrayList<T_Attachment> nativeAttachmentListAll = new ArrayList<T_Attachment>();// 本地附件，用于提交
	boolean hasFile;
	/**
	 * True while the extra secret-info panel is open; the back key closes the panel first instead
	 * of leaving.
	 */
	private boolean show = false;
	/**
	 * Body text that is submitted. It comes from the server or from MaterialContentActivity, not
	 * from whatever materialText currently shows.
	 */
	private String content = "";
	private NestedListView process;
	/**
	 * One instance reused by send and return, so fields set by an earlier attempt stay on it
	 * unless overwritten.
	 */
	private RepFlowInfo repFlowInfo = new RepFlowInfo();
	private View material_sendtodepartment;
	private View material_titletext;
	private View material_text;

	private TextView materialSecretLevel;// 密级
	private TextView materialSecretTime;// 保密期限
	private TextView materialSecretJinJiLevel;// 紧急程度
	private TextView materialSecretIsreback;// 是否需要回执
	private TextView materialType;// 公文阅读类型
	private TextView materialStyle;// 来往文种
	private EditText materialDepartment;// 来文单位
	private TextView materialSender;// 来文人
	private EditText materialTitle;// 来文标题
	private TextView materialTime;// 来文日时间
	private EditText materialSendToDepartment;
	private EditText materialTitleText;
	private TextView materialText;
	private TextView materialTextsize;
	

	private String[] levels;
	private String[] time;
	private String[] jinji;
	private String[] isreback;
	private String[] types;
	private String[] styles;
	private String[] textsizes;

	private View material_secret_level_more;
	private View material_secret_level;
	private View material_secret_time;
	private View material_secret_jinji_level;
	private View material_secret_isreback;
	private View material_type;
	private View material_style;
	private View material_department;
	private View material_sender;
	private View material_time;
	private View material_title;

	private View home;

	private TextView next;
	private Button tuijian;
	/**
	 * Step code sent as the next step. It defaults to the last distinct step after loading and
	 * changes when the user picks another.
	 */
	private String nextStep;
	/**
	 * Logged-in user id from shared preferences; 0 when none was stored.
	 */
	private long user_id;
	private View btn_process;
	Button sendOut;
	private View material_textsize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_this = MaterialDetilActivity.this;
		// Removing the title bar has to happen before setContentView, or Android rejects the
		// window feature.
		_this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.material_detil);
		// The extras are read before findViewById() because that method uses text, isHandle and
		// TYPE to set the title and choose read-only or editable mode.
		from = getIntent().getStringExtra("from");
		fileId = getIntent().getStringExtra("fileId");
		EfmID = getIntent().getStringExtra("EfmID");
		text = getIntent().getStringExtra("title");
		isHandle = getIntent().getStringExtra("isHandle");
		TYPE = getIntent().getStringExtra("TYPE");
		
		Log.d("EfmID", "--->" + EfmID);

		findViewById();

		home = findViewById(R.id.btn_home);
		home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Handled records close at once; unhandled ones ask for confirmation so edits are
				// not lost silently.
				if ("已处理".equals(isHandle)) {
					finish();
				} else {
					dialog_Cancels.show();
				}
			}
		});

		user_id = SharedConfiger.getLongValue(MaterialDetilActivity.this,
				"userIdOa", 0);

		// Shared progress dialog for attachment downloads; the download handler shows and hides
		// it.
		progresSystemDialog1 = CMCPSystemDialog.getCMCPSystemDialog(_this, CMCPSystemDialog.DIALOG_PROGRESS,
				false);

		btn_process = findViewById(R.id.btn_process);
		btn_process.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(_this, MaterialProcessActivity.class);
				Bundle bundle = new Bundle();
				// Before the detail has loaded there is nothing to show, so the click does
				// nothing.
				if (file == null) {
					return;
				}
				T_Process[] processes = file.getProcess();
				int length = processes.length;
				bundle.putInt("LENGTH", length);
				// Processes travel as LENGTH plus keys LIST0 to LIST(n-1). For three processes the
				// bundle holds LENGTH=3 and LIST0, LIST1, LIST2.
				for (int i = 0; i < length; i++) {
					bundle.putSerializable("LIST" + i, processes[i]);
				}
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// Loading starts after all views are bound, because onPostExecute writes into them.
		new GetNetWorkAppStore().execute();

	}

	/**
	 * Takes no id: it binds every view of the layout, sets the option arrays and defaults, and
	 * attaches the listeners. It must run after the intent extras are read.
	 */
	public void findViewById() {
		sendOut = (Button) findViewById(R.id.send);
		// Send forward is always offered. The send-out button stays hidden unless TYPE is SENDOUT.
		findViewById(R.id.songjian).setVisibility(View.VISIBLE);
		sendOut.setVisibility(View.GONE);

		titletext = (TextView) findViewById(R.id.titletext);
		// With no title extra the screen falls back to the outgoing-document caption.
		titletext.setText(text == null ? getResources().getString(
				R.string.duiwaifawen) : text);

		// Option lists for the picker rows. The defaults set below are entries of these arrays:
		// the first entry for most rows and "no" for the receipt row.
		levels = new String[] {
				getResources().getString(R.string.secret_level_gongkai),
				getResources().getString(R.string.secret_level_guonei),
				getResources().getString(R.string.secret_level_neibu),
				getResources().getString(R.string.secret_level_none) };
		time = new String[] {
				getResources().getString(R.string.secret_level_time_duanqi),
				getResources().getString(R.string.secret_level_time_changqi),
				getResources().getString(R.string.secret_level_time_yongjiu) };
		jinji = new String[] {
				getResources().getString(R.string.secret_level_jinji_putong),
				getResources().getString(R.string.secret_level_jinji_jiaoji),
				getResources().getString(R.string.secret_level_jinji_jinji) };
		isreback = new String[] {
				getResources().getString(R.string.secret_level_reback_yes),
				getResources().getString(R.string.secret_level_reback_no) };
		types = new String[] {
				getResources().getString(R.string.file_type_tongzhi),
				getResources().getString(R.string.file_type_pifu),
				getResources().getString(R.string.file_type_yijian),
				getResources().getString(R.string.file_type_jueding),
				getResources().getString(R.string.file_type_qingshi),
				getResources().getString(R.string.file_type_tonggao),
				getResources().getString(R.string.file_type_baogao),
				getResources().getString(R.string.file_type_han),
				getResources().getString(R.string.file_type_tongbao),
				getResources().getString(R.string.file_type_yiyao),
				getResources().getString(R.string.file_type_huiyijiyao) };
		textsizes = new String[] {
				getResources().getString(R.string.send_textsize1),
				getResources().getString(R.string.send_textsize2),
				getResources().getString(R.string.send_textsize3),
				getResources().getString(R.string.send_textsize4),
				getResources().getString(R.string.send_textsize5),
				getResources().getString(R.string.send_textsize6),
				getResources().getString(R.string.send_textsize7),
				getResources().getString(R.string.send_textsize8),
				getResources().getString(R.string.send_textsize9),
				getResources().getString(R.string.send_textsize10),
				getResources().getString(R.string.send_textsize11),
				getResources().getString(R.string.send_textsize12),
				getResources().getString(R.string.send_textsize13),
				getResources().getString(R.string.send_textsize14),
				getResources().getString(R.string.send_textsize15) };
		styles = new String[] {
				getResources().getString(R.string.file_style_send),
				getResources().getString(R.string.file_style_recive) };

		songjian = (Button) findViewById(R.id.songjian);

		songjian.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String txtDenJi = materialSecretLevel.getText().toString()
						+ "";// 密级
				String txtElse = materialSecretTime.getText().toString() + "";// 保密期限
				String txtJinJi = materialSecretJinJiLevel.getText().toString()
						+ "";// 紧急程度
				String txtCatogery = materialType.getText().toString() + "";// 公文阅读类型
				String txtKind = materialStyle.getText().toString() + "";// 来往文种
				String txtSendOrgan = materialDepartment.getText().toString()
						+ "";// 来文单位
				String txtnumber = materialTextsize.getText().toString()
						 + "";// 字号
				String txtMan = materialSender.getText().toString() + "";// 来文人
				String txtTitle = materialTitle.getText().toString() + "";// 来文标题
				String txtMainOrgan = materialSendToDepartment.getText()
						.toString() + "";// 主送机关
				String txtTime = materialTime.getText().toString() + "";// 来文日时间
				String txtMainWord = materialTitleText.getText().toString()
						+ "";// 主题词
				FileInfo fileInfo = new FileInfo();
				// 文件方面数据
				fileInfo.setChkReply(materialSecretIsreback.getText()
						.toString());// 是否回执标记位
				// Checks title, main recipient office and subject words in that order after
				// trimming. Only the first empty one is reported, and nothing is sent.
				if("".equals(materialTitle.getText().toString().trim())){
					Toast.makeText(qxtApp, "公文标题不可为空！", Toast.LENGTH_SHORT).show();
				}else if("".equals(materialSendToDepartment.getText().toString().trim())){
					Toast.makeText(qxtApp, "公文主送机关不可为空！", Toast.LENGTH_SHORT).show();
				}else if("".equals(materialTitleText.getText().toString().trim())){
					Toast.makeText(qxtApp, "公文主题词不可为空！", Toast.LENGTH_SHORT).show();
				}else {
					fileInfo.setTxtCatogery(txtCatogery);// 公文阅读类型
					// Uses the content field rather than materialText, so the body is whatever the
					// content editor or the server last supplied.
					fileInfo.setTxtContent(content);// 公文正文
					fileInfo.setTxtDenJi(txtDenJi);// 密级
					fileInfo.setTxtElse(txtElse);// 保密期限
					fileInfo.setTxtJinJi(txtJinJi);// 紧急程度
					fileInfo.setTxtKind(txtKind);// 来往文种
					fileInfo.setTxtMainOrgan(txtMainOrgan);// 主送机关
					fileInfo.setTxtMainWord(txtMainWord);// 主题词
					fileInfo.setTxtMan(txtMan);// 来文人
					// The number field is taken from the text-size row.
					fileInfo.setTxtnumber(txtnumber);// 来文字号
					fileInfo.setTxtSendOrgan(txtSendOrgan);// 来文单位
					fileInfo.setTxtTime(txtTime);// 来文日时间
					fileInfo.setTxtTitle(txtTitle);// 来文标题

					repFlowInfo.setFlowCtrlID(fileId);
					repFlowInfo.setEfmColumn(fileInfo);
					repFlowInfo.setUserID(user_id + "");// 当前处理人
					// The chosen next step goes into the request only for dispatch flows
					// (IsDispatch 1) and only once the file has loaded.
					if (file != null && file.getIsDispatch() == 1) {
						repFlowInfo.setNextStep(nextStep);// 下一步
					}
					
					final CMCPSystemDialog dialog = CMCPSystemDialog
							.getCMCPSystemDialog(_this, CMCPSystemDialog.DIALOG_STRING, false);
					dialog.setContent("是否确定送件？");
					dialog.setTitle_string("提示");
					dialog.setRightBtListenerAndValue("确定", new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
							// The dialog is dismissed before the task starts so the task's own
							// progress dialog is the only one on screen.
							new setFile("songjian").execute();
						}
					});
					dialog.setLeftBtListenerAndValue("取消", new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
				
			}
		});
		material_secret_level_more = findViewById(R.id.material_secret_level_more);
		material_secret_level = findViewById(R.id.material_secret_level);
		material_secret_time = findViewById(R.id.material_secret_time);
		material_secret_jinji_level = findViewById(R.id.material_secret_jinji_level);
		material_secret_isreback = findViewById(R.id.material_secret_isreback);
		material_type = findViewById(R.id.material_type);
		material_style = findViewById(R.id.material_style);
		material_department = findViewById(R.id.material_department);
		material_textsize = findViewById(R.id.material_textsize);
		material_sender = findViewById(R.id.material_sender);
		material_title = findViewById(R.id.material_title);
		material_sendtodepartment = findViewById(R.id.material_sendtodepartment);
		material_time = findViewById(R.id.material_time);
		material_titletext = findViewById(R.id.material_titletext);
		material_text = findViewById(R.id.material_text);

		// Each row layout holds a value view case_tx and a label view case_text, so every field is
		// found inside its own row.
		materialSecretLevel = (TextView) material_secret_level
				.findViewById(R.id.case_tx);
		materialSecretLevel.setText(getResources().getString(
				R.string.secret_level_gongkai));
		materialSecretTime = (TextView) material_secret_time
				.findViewById(R.id.case_tx);
		materialSecretTime.setText(getResources().getString(
				R.string.secret_level_time_duanqi));
		materialSecretJinJiLevel = (TextView) material_secret_jinji_level
				.findViewById(R.id.case_tx);
		materialSecretJinJiLevel.setText(getResources().getString(
				R.string.secret_level_jinji_putong));
		materialSecretIsreback = (TextView) material_secret_isreback
				.findViewById(R.id.case_tx);
		materialSecretIsreback.setText(getResources().getString(
				R.string.secret_level_reback_no));
		materialType = (TextView) material_type.findViewById(R.id.case_tx);
		materialType.setText(getResources().getString(
				R.string.file_type_tongzhi));
		materialStyle = (TextView) material_style.findViewById(R.id.case_tx);
		materialStyle
				.setText(getResources().getString(R.string.file_style_send));
		// Department, title, main office and subject words are EditTexts; the other rows are
		// TextViews filled by pickers.
		materialDepartment = (EditText) material_department
				.findViewById(R.id.case_tx);
		materialTextsize = (TextView) material_textsize
				.findViewById(R.id.case_tx);
		materialSender = (TextView) material_sender.findViewById(R.id.case_tx);
		materialTitle = (EditText) material_title.findViewById(R.id.case_tx);
		materialSendToDepartment = (EditText) material_sendtodepartment
				.findViewById(R.id.case_tx);
		materialTime = (TextView) material_time.findViewById(R.id.case_tx);
		materialTitleText = (EditText) material_titletext
				.findViewById(R.id.case_tx);
		materialText = (TextView) material_text.findViewById(R.id.case_tx);

		((TextView) material_secret_level_more.findViewById(R.id.case_text))
				.setText(getString(R.string.file_title_more));
		((TextView) material_secret_level.findViewById(R.id.case_text))
				.setText(getString(R.string.secret_level));
		((TextView) material_secret_time.findViewById(R.id.case_text))
				.setText(getString(R.string.secret_level_time));
		((TextView) material_secret_jinji_level.findViewById(R.id.case_text))
				.setText(getString(R.string.secret_level_jinji));
		((TextView) material_secret_isreback.findViewById(R.id.case_text))
				.setText(getString(R.string.secret_level_reback));
		((TextView) material_type.findViewById(R.id.case_text))
				.setText(getString(R.string.file_type));
		((TextView) material_style.findViewById(R.id.case_text))
				.setText(getString(R.string.file_style));
		((TextView) material_department.findViewById(R.id.case_text))
				.setText(getString(R.string.senddepartment_name));
		((TextView) material_textsize.findViewById(R.id.case_text))
				.setText(getString(R.string.send_textsize));
		((TextView) material_sender.findViewById(R.id.case_text))
				.setText(getString(R.string.sender));
		((TextView) material_title.findViewById(R.id.case_text))
				.setText(Html.fromHtml("<font color=#D62831>*</font> "+getString(R.string.file_title)));
		((TextView) material_sendtodepartment.findViewById(R.id.case_text))
				.setText(Html.fromHtml("<font color=#D62831>*</font> "+getString(R.string.sendto_department)));
		((TextView) material_time.findViewById(R.id.case_text))
				.setText(getString(R.string.fielok_time));
		((TextView) material_titletext.findViewById(R.id.case_text))
				.setText(Html.fromHtml("<font color=#D62831>*</font> "+getString(R.string.file_title_text)));
		((TextView) material_text.findViewById(R.id.case_text))
				.setText(getString(R.string.file_text));

		file_ListView = (NestedListView) findViewById(R.id.attachment_notice_lv);
		fileAdapter = new MaterialDetail_FileAdapter(_this);
		file_ListView.setAdapter(fileAdapter);
		file_more = findViewById(R.id.file_more);
		file_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// the whole list; it comes back as 3030 + "LIST2"
				Intent intent = new Intent(_this, MaterialFileListActivity.class);
				intent.putExtra("LIST", attachmentListAll);
				intent.putExtra("isHandle", isHandle);
				// The result is matched on resultCode 3030 in onActivityResult, not on this
				// request code.
				startActivityForResult(intent, 3030);
			}
		});
		add_attechment = findViewById(R.id.add_attechment);
		// Adding an attachment is only possible on unhandled records. The chosen file comes back
		// with RESULT_OK and is turned into a local attachment in onActivityResult.
		findViewById(R.id.case_more_iv).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!"已处理".equals(isHandle)) {
							Intent intent = new Intent();
							intent.setClass(_this, FileBrowserActivity.class);
							// 判断是否已被处理
							intent.putExtra("isHandle", isHandle);
							_this.startActivityForResult(intent, 0);
						}
					}
				});
		process = (NestedListView) findViewById(R.id.process_list_view);
		processAdapter = new ProcessAdapter(_this);
		process.setAdapter(processAdapter);

		/*
		 * 附件项单击监听
		 */
		file_ListView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				try {
					// Opening order: the device path of a local attachment if that file exists,
					// then a copy in the downloads folder, and only then a download offer.
					if (position < attachmentList.size()
							&& attachmentList.get(position) != null) {
						final T_Attachment t = attachmentList.get(position);
						if (t.getFileName() != null) {
							final File file = new File(DirsUtil
									.getSD_DOWNLOADS()
									+ t.getFileName());
							if (t.getMobileFilePath() != null && new File(t.getMobileFilePath()).exists()) {
								// what=1 with a one-element String array is the message the
								// handler expects in order to open a file.
								Message message = new Message();
								message.what = 1;
								message.obj = new String[] { t.getMobileFilePath() };
								handler.sendMessage(message);
							} else if (file.exists()) {
								final Message message = new Message();
								message.what = 1;
								message.obj = new String[] { DirsUtil
										.getSD_DOWNLOADS() + t.getFileName() };
								handler.sendMessage(message);
							} else {
								// The attachment id must parse as a long; a parse failure is
								// caught below and the click does nothing. A size of 0 is passed.
								showDownDialog(
										Long.parseLong(t.getAttachment_ID()),
										t.getFileName(), 0);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		/*
		 * 附件项长按监听
		 */
		file_ListView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				try {
					if (position < attachmentList.size()
							&& attachmentList.get(position) != null) {
						final T_Attachment t = attachmentList.get(position);
						// Only attachments added on this device can be removed. Returning true
						// consumes the long press; any other item falls through to false.
						if (t.getIsNative()) {
							final CMCPSystemDialog dialog = CMCPSystemDialog
									.getCMCPSystemDialog(_this, CMCPSystemDialog.DIALOG_STRING, false);
							dialog.setContent("是否确定删除该附件？");
							dialog.setTitle_string("提示");
							dialog.setRightBtListenerAndValue("确定",
									new OnClickListener() {

										@Override
										public void onClick(View arg0) {
											dialog.dismiss();
											// The attachment is removed from all three lists so it
											// is neither shown nor uploaded nor counted for the
											// accessory flag.
											nativeAttachmentListAll.remove(t);// 本地附件
											if (attachmentListAll.contains(t)) {
												attachmentListAll.remove(t);
											}
											if (attachmentList.contains(t)) {
												attachmentList.remove(t);
											}
											fileAdapter.notifyDataSetChanged();
										}
									});
							dialog.setLeftBtListenerAndValue("取消",
									new OnClickListener() {

										@Override
										public void onClick(View arg0) {
											dialog.dismiss();
										}
									});
							dialog.show();
							return true;
						}
					}
				} catch (Exception e) {
				}
				return false;
			}

		});
		next = (TextView) findViewById(R.id.next);
		next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog title is the current caption of the next-step label, which changes
				// between send-to and return-to after loading.
				showDialog(
						_this,
						((TextView) findViewById(R.id.next_tx)).getText()
								.toString(), next, steps);
			}
		});
		tuijian = (Button) findViewById(R.id.tuijian);
		tuijian.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final CMCPSystemDialog dialog = CMCPSystemDialog
						.getCMCPSystemDialog(_this, CMCPSystemDialog.DIALOG_STRING, false);
				dialog.setContent("是否确定退件？");
				dialog.setTitle_string("提示");
				dialog.setRightBtListenerAndValue("确定", new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// A return sends only the flow id, user and chosen step; the form fields
						// are not collected, although a column set by an earlier send attempt
						// stays on repFlowInfo.
						repFlowInfo.setFlowCtrlID(fileId);
						repFlowInfo.setUserID(user_id + "");
						repFlowInfo.setNextStep(nextStep);

						new setFile("tuijian").execute();
						dialog.dismiss();
					}
				});
				dialog.setLeftBtListenerAndValue("取消", new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});

		material_secret_level_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the extra panel and records its state for the back key.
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

		// Read-only mode hides the processing controls, leaves the pickers unwired and locks the
		// editable fields. The body can still be opened, marked as handled.
		if ("已处理".equals(isHandle)) {
			findViewById(R.id.chuli).setVisibility(View.GONE);
			material_text.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(_this,
							MaterialContentActivity.class);
					intent.putExtra("text", materialText.getText().toString());
					intent.putExtra("TYPE", "已处理");
					startActivityForResult(intent, 1010);
				}
			});
			
			// All four focus and click flags are cleared so the field can neither be edited nor
			// take focus by touch.
			materialTextsize.setEnabled(false); // 将edittext设为不可修改
            materialTextsize.setClickable(false);  
            materialTextsize.setFocusable(false);  
            materialTextsize.setFocusableInTouchMode(false); 
            
            materialDepartment.setEnabled(false); // 将edittext设为不可修改
            materialDepartment.setClickable(false);  
            materialDepartment.setFocusable(false);  
            materialDepartment.setFocusableInTouchMode(false);
            
            materialTitle.setEnabled(false); // 将edittext设为不可修改
            materialTitle.setClickable(false);  
            materialTitle.setFocusable(false);  
            materialTitle.setFocusableInTouchMode(false);
            
            materialSendToDepartment.setFocusable(false);  
            materialSendToDepartment.setFocusableInTouchMode(false);
            materialSendToDepartment.setEnabled(false); // 将edittext设为不可修改
            materialSendToDepartment.setClickable(false); 
            
            materialTitleText.setFocusable(false);  
            materialTitleText.setFocusableInTouchMode(false);
            materialTitleText.setEnabled(false); // 将edittext设为不可修改
            materialTitleText.setClickable(false); 

		} else {
			// Editable mode wires each picker row to a choice dialog that writes the chosen value
			// back into the row.
			findViewById(R.id.chuli).setVisibility(View.VISIBLE);
			// 可编辑用到
			material_secret_level.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showDialog(_this, "选择"
							+ getString(R.string.secret_level),
							materialSecretLevel, levels);
				}
			});
			material_secret_time.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showDialog(_this, "选择"
							+ getString(R.string.secret_level_time),
							materialSecretTime, time);
				}
			});
			material_secret_jinji_level
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							showDialog(_this,
									"选择" + getString(R.string.secret_level_jinji),
									materialSecretJinJiLevel, jinji);
						}
					});
			material_secret_isreback.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showDialog(_this,
							"选择" + getString(R.string.secret_level_reback),
							materialSecretIsreback, isreback);
				}
			});
			material_type.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showDialog(_this, "选择" + getString(R.string.file_type),
							materialType, types);
				}
			});
			material_style.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showDialog(_this, "选择" + getString(R.string.file_style),
							materialStyle, styles);
				}
			});
			
			material_textsize.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showDialog(_this, "选择"
							+ getString(R.string.send_textsize), materialTextsize,
							textsizes);
				}
			});
			
			material_sender.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sender choices come from the loaded file, so before loading finishes names
					// is still null.
					showDialog(_this, "选择" + getString(R.string.sender),
							materialSender, names);
				}
			});
			
			material_time.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showTime(_this, materialTime);
				}
			});

			material_text.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(_this,
							MaterialContentActivity.class);
					intent.putExtra("text", materialText.getText().toString());
					intent.putExtra("TYPE", "未处理");
					// The edited body comes back with resultCode 2020 and replaces content.
					startActivityForResult(intent, 1010);
				}
			});
			
		}
		// Send-out passes the flow id under the EfmID key to the organisation chooser.
		if("SENDOUT".equals(TYPE)){
			sendOut.setVisibility(View.VISIBLE);
			sendOut.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(_this,ChooseOrgActivity.class);
					i.putExtra("EfmID", fileId);
					startActivityForResult(i, 1);
				}
			});
		}
	}

	/**
	 * Asks before downloading. On confirm the download is queued with the shared handler so it can
	 * report progress and completion back to this screen.
	 */
	public void showDownDialog(final long attachment_ID,
			final String attachment_DispalyName, final int fileSize) {
		final CMCPSystemDialog dialog = CMCPSystemDialog.getCMCPSystemDialog(
				_this, CMCPSystemDialog.DIALOG_STRING, true);
		dialog.setContent("确定下载附件吗？");
		dialog.setTitle_string("提示");
		dialog.setRightBtListenerAndValue("确定", new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				SilentDownHelp.getInstance(false).addDownFile(attachment_ID,
						fileSize, attachment_DispalyName,
						qxtApp.qxtExchange, handler, null, false);

			}
		});
		dialog.setLeftBtListenerAndValue("取消", new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Created in onCreate; the handler below relies on it being set.
	 */
	private CMCPSystemDialog progresSystemDialog1;
	/*
	 * 下载附件后给的提示
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			progresSystemDialog1.setContent(getResources().getString(
					R.string.downing));

			switch (msg.what) {
			case 1: {// 附件下载完成
				FileLog.fLogDebug("附件下载状态：ComConstants.FILEDOWNOK");
				if (progresSystemDialog1 != null
						&& progresSystemDialog1.isShowing()) {
					progresSystemDialog1.dismiss();
				}
				OpenFile openFile = new OpenFile(_this);
				// The path is read as element 0 of an Object array, so senders must pass an array,
				// not a bare String.
				boolean tag = openFile.openFile(
						(String) ((Object[]) msg.obj)[0], true);
				// openFile returning false means no installed app accepted the file type, and the
				// user is told to install one.
				if (!tag) {
					Toast.makeText(_this, "系统中未找到打开该格式文件的软件,请下载！",
							Toast.LENGTH_SHORT).show();

				}
			}

				break;
			case 2: {// 附件下载失败

				String name = (String) (((Object[]) msg.obj)[0]);
				Toast.makeText(_this, name, Toast.LENGTH_SHORT).show();
				if (progresSystemDialog1 != null
						&& progresSystemDialog1.isShowing()) {
					progresSystemDialog1.dismiss();
				}
			}

				break;
			case 5:// 开始下载
				progresSystemDialog1.setContent(getResources().getString(
						R.string.downing));
				progresSystemDialog1.show();
				break;
			case 7:// 定位失败
				Toast.makeText(_this, "定位失败！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

		}

	};

	private String getSdcardDir() {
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
	 * Any key closes the open secret panel and is consumed. Otherwise a first back press, not a
	 * repeat, either closes the screen or asks to cancel; other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (show) {
			show = false;
			findViewById(R.id.material_secret_view).setVisibility(View.GONE);
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if ("已处理".equals(isHandle)) {
				finish();
			} else {
				dialog_Cancels.show();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches test resultCode only, so each result code must be unique across every screen
		// this activity starts.
		if (resultCode == 2020) {
			content = data.getStringExtra("content");
			materialText.setText(content);
		}
		if (resultCode == 3030) {
			attachmentList.clear();
			// The returned list replaces the full list, so removals made on the list screen take
			// effect here.
			attachmentListAll = (ArrayList<T_Attachment>) data
					.getSerializableExtra("LIST2");
			// Only the last two attachments are shown, newest first. With five items the rows are
			// items 4 and 3 (zero-based); with one or two items they are shown as they are.
			if (attachmentListAll.size() > 2) {
				attachmentList.add(attachmentListAll
						.get(attachmentListAll.size() - 1));
				attachmentList.add(attachmentListAll
						.get(attachmentListAll.size() - 2));
			} else if (attachmentListAll.size() > 0) {
				attachmentList.addAll(attachmentListAll);
			}
			// attachments added on the list screen are uploaded after a send too
			nativeAttachmentListAll.clear();
			// The upload list is rebuilt from the returned list so it matches exactly the local
			// attachments still present.
			for (T_Attachment t : attachmentListAll) {
				if (t.getIsNative()) {
					nativeAttachmentListAll.add(t);
				}
			}
			fileAdapter.setData(attachmentList);
			fileAdapter.notifyDataSetChanged();
		}

		// A picked file comes back as Name, Path and Size and becomes a local attachment in all
		// three lists.
		if (resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (null != bundle) {
				// 获取文件属性
				T_Attachment attachment = new T_Attachment();
				Random random = new Random();
				// A local id in 0 to 99999; it only has to tell rows apart before upload, and two
				// picks can draw the same id.
				int randomId = random.nextInt(100000);
				attachment.setAttachment_ID(randomId + "");
				Log.d("att.setAttachment_ID", "----->"
						+ attachment.getAttachment_ID());
				attachment.setIsNative(true);
				attachment.setCreateUserId(user_id + "");//登录时赋值
				attachment.setDisplayName(bundle.getString("Name"));
				attachment.setMobileFilePath(bundle.getString("Path"));
				attachment.setFilePath(bundle.getString("Path"));
				Long sizeLong = bundle.getLong("Size");
				// The long size is cut to int; files of 2 GiB or more would give a wrong value.
				attachment.setFileSize(sizeLong.intValue() + "");
				String diString = attachment.getDisplayName();
				// The extension keeps its dot: "report.pdf" gives ".pdf". Names without a dot get
				// no extension.
				if (diString.lastIndexOf(".") != -1) {
					attachment
							.setFileExtension(attachment.getDisplayName()
									.substring(
											diString.lastIndexOf("."),
											diString.length()));
					FileLog.fLogDebug("文件扩展名："
							+ attachment.getFileExtension());
				}
				attachment.setFileName(attachment.getDisplayName());
				// Every picked file is sent with a Word MIME type, whatever its extension.
				attachment.setFileMime("application/msword");
				attachment.setFlag("");
				attachment.setFinFlag("0");
				attachment.setTmpFlag("0");
				attachmentListAll.add(attachment);// 获取的服务器附件，用于更新时拷贝;
				attachmentList.add(attachment);// 获取的服务器附件，从Android系统文件中
				nativeAttachmentListAll.add(attachment);
				fileAdapter.setData(attachmentList);
				fileAdapter.notifyDataSetChanged();
			}
		}
		// 8888 closes this screen as well, letting a child screen end the whole flow.
		if (resultCode == 8888) {
			finish();
		}
	}

	// 上传附件的消息，此处不作处理
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}

	};

	/**
	 * Blocks until every file is uploaded and returns the uploader's overall result; it must run
	 * off the main thread, and SendAttachmentAsyn calls it from doInBackground.
	 */
	public boolean submitAttachment(
			ArrayList<T_Attachment> nativeattachmentList) throws IOException,
			HttpException {
		BreakPointTrains breakPointTrains = new BreakPointTrains(qxtApp,
				204800, mHandler, _this);
		return breakPointTrains.UploadAllFile(nativeattachmentList);
	}

	/**
	 * Does nothing for a null or empty list. Otherwise it lists the step names and, on a pick,
	 * shows the name in textView and stores that step's code in nextStep for the next submission.
	 */
	public void showDialog(Activity _this, String title,
			final TextView textView, final T_Next[] stepList) {
		if (stepList != null && stepList.length > 0) {
			LayoutInflater inflaterDl = LayoutInflater.from(_this);
			// 获取自定义布局文件dialog_top_view.xml的视图
			View viewList = inflaterDl
					.inflate(R.layout.dialog_top_view, null);
			// 定义自定义对话框并初始化样式及视图
			final CMCPSystemDialog dialogForChoose = CMCPSystemDialog
					.getCMCPSystemDialogForView(_this, true, viewList);

			popup_lv = (ListView) (viewList.findViewById(R.id.listView));

			ArrayList<HashMap<String, String>> data_chiBian = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < stepList.length; i++) {
				HashMap<String, String> map_chiBian = new HashMap<String, String>();
				map_chiBian.put("title", stepList[i].getStepName());
				data_chiBian.add(map_chiBian);
			}

			SimpleAdapter adapter_chiBian = new SimpleAdapter(_this,
					data_chiBian, R.layout.dialog_top_item, new String[] {
							"title", }, new int[] { R.id.table_TV });
			popup_lv.setAdapter(adapter_chiBian);

			popup_lv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					textView.setText(stepList[position].getStepName());
					nextStep = stepList[position].getSteps();
					dialogForChoose.dismiss();
				}
			});

			dialogForChoose.setTitle_string(title);
			dialogForChoose.show();

		}
	}

	/**
	 * Keeps the first step for each step name in the original order. For names A, B, A, C it
	 * returns the steps for A, B and C. The caller must not pass null.
	 */
	static T_Next[] getDistinct(T_Next[] steps){
		List<T_Next> list = new ArrayList<T_Next>();
		List<String> listString = new ArrayList<String>();
		for(int i = 0 ; i < steps.length ; i++){
			if(!listString.contains(steps[i].getStepName())){
				listString.add(steps[i].getStepName());
				list.add(steps[i]);
			}
		}
		return list.toArray(new T_Next[0]);
	}
	
	/**
	 * Loads the detail once, from onCreate, and fills the screen in onPostExecute on the main
	 * thread.
	 */
	class GetNetWorkAppStore extends AsyncTask<Integer, Void, Integer> {
		CMCPSystemDialog progresSystemDialog;
		Resp<DisFile> resp;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Progress dialog shown while the detail is fetched.
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(_this,
					CMCPSystemDialog.DIALOG_PROGRESS, true);
			progresSystemDialog.setContent(getResources().getString(
					R.string.hold_on));
			progresSystemDialog.show();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			try {

				// Opening from the material list asks for the detail by flow id; any other origin
				// asks the list-detail endpoint by efm id. Both send fileId, and a null fileId is
				// sent as the text "null".
				if ("MaterialListActivity".equals(from)) {
					resp = qxtApp.customQxtExchange.sendRequestObject("flowCtrlID="
							+ Uri.encode(fileId + ""), "/Dispatch/GetFlowDetail", "GET",
							DisFile.class, ComConstants.IPADDRESSForOA);
				} else {
					resp = qxtApp.customQxtExchange.sendRequestObject("efmID="
							+ Uri.encode(fileId + ""), "/Dispatch/GetFlowListDetail", "GET",
							DisFile.class, ComConstants.IPADDRESSForOA);
				}
				if (resp != null) {
					if (resp.getState()) {
						if (resp.getData() != null) {
							// Stored straight into the activity field; it is read only after
							// onPostExecute runs.
							file = resp.getData();
						}
					}
				}
			} catch (ApplicationException e) {
				e.printStackTrace();
			}
			// The result value is unused; outcomes are carried by resp and file.
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
				progresSystemDialog.dismiss();
			}
			// No response, as after an ApplicationException, closes the screen; a refused response
			// shows its message and closes it. A success without data leaves the default form on
			// screen.
			if (resp != null) {
				if (!resp.getState()) {
					if (resp.getErrorMessage() != null) {
						Toast.makeText(_this, resp.getErrorMessage(),
								Toast.LENGTH_SHORT).show();
					}
					finish();
				} else if (file != null) {
					names = file.getFile_Person();
					// Duplicate step names are dropped, and a missing list becomes empty so later
					// checks need no null test.
					steps = file.getStep() == null ? new T_Next[0] : getDistinct(file.getStep());
					attachment = file.getAttachmentInfo();
					ProcessDetail = file.getProcessDetail();
					FileInfo Column = file.getColumn();
					ArrayList<T_Attachment> tempAttachmentList = new ArrayList<T_Attachment>();
					if (attachment != null && attachment.length > 0) {
						for (int j = 0; j < attachment.length; j++) {
							T_Attachment att = attachment[j];
							att.setIsNative(false);
							// Attachments flagged "1" are listed first, then the rest, each group
							// in server order. Flags 0, 1, 0, 1 give the order 2nd, 4th, 1st, 3rd.
							if("1".equals(att.getFlag())){
								attachmentList.add(att);
							}else {
								tempAttachmentList.add(att);
							}
						}
					}
					attachmentList.addAll(tempAttachmentList);
					// The full list starts as a copy of the shown list in the same order.
					attachmentListAll.addAll(attachmentList);
					fileAdapter.setData(attachmentList);
					fileAdapter.notifyDataSetChanged();
					// Server values replace the defaults only where the server supplied a value.
					if(Column!=null){
						// 文件方面数据
						if (Column.getTxtDenJi() != null) {
							materialSecretLevel.setText(Column.getTxtDenJi());// 密级
						}
						if (Column.getTxtElse() != null) {
							materialSecretTime.setText(Column.getTxtElse());// 保密期限
						}
						if (Column.getTxtJinJi() != null) {
							materialSecretJinJiLevel.setText(Column.getTxtJinJi());// 紧急程度
						}
						if (Column.getChkReply() != null) {
							materialSecretIsreback.setText(Column.getChkReply());// 是否回执标记位
						}
						if (Column.getTxtCatogery() != null) {
							materialType.setText(Column.getTxtCatogery());// 公文阅读类型
						}
						if (Column.getTxtKind() != null) {
							materialStyle.setText(Column.getTxtKind());// 来往文种
						}
						if (Column.getTxtSendOrgan() != null) {
							materialDepartment.setText(Column.getTxtSendOrgan());// 来文单位
						}
						if (Column.getTxtnumber() != null) {
							materialTextsize.setText(Column.getTxtnumber());// 来文字号
						}
						if (Column.getTxtMan() != null) {
							materialSender.setText(Column.getTxtMan());// 来文人
						}
						if (Column.getTxtTitle() != null) {
							materialTitle.setText(Column.getTxtTitle());// 来文标题
						}
						if (Column.getTxtMainOrgan() != null) {
							materialSendToDepartment.setText(Column.getTxtMainOrgan());
						}
						if (Column.getTxtTime() != null) {
							materialTime.setText(Column.getTxtTime());// 来文日时间
						}
						if (Column.getTxtMainWord() != null) {
							materialTitleText.setText(Column.getTxtMainWord());
						}
						if (Column.getTxtContent() != null) {
							content = Column.getTxtContent();
							materialText.setText(content);
						}
					}
					
					// Since steps was replaced by an empty array when missing, this test reduces
					// to the length check.
					if (steps != null & steps.length>0) {
						if (!"已处理".equals(isHandle)) {
							// The last distinct step is the default choice until the user picks
							// another.
							next.setText(steps[steps.length - 1]
									.getStepName());
							nextStep = steps[steps.length - 1].getSteps();
							findViewById(R.id.next_view).setVisibility(
									View.VISIBLE);
							// IsDispatch 0 labels the choice as a return target and keeps the
							// return button; 1 labels it as a send target and hides return. Other
							// values keep the button and the label as they are.
							if (file.getIsDispatch() == 0) {
								((TextView) findViewById(R.id.next_tx))
										.setText(getString(R.string.chulitongzhi_tuijiandao));
							}
							tuijian.setVisibility(View.VISIBLE);
							if (file.getIsDispatch() == 1) {
								((TextView) findViewById(R.id.next_tx))
										.setText(getString(R.string.chulitongzhi_songjiandao));
								tuijian.setVisibility(View.GONE);
							}
						} else {
							findViewById(R.id.next_view).setVisibility(
									View.GONE);
						}
					} else {
						findViewById(R.id.next_view).setVisibility(
								View.GONE);
						tuijian.setVisibility(View.GONE);
					}
					// On handled records, existing attachments stay visible without the add
					// control; with none, the whole attachment block is hidden.
					if ("已处理".equals(isHandle)) {
						if (attachment != null && attachment.length > 0) {
							add_attechment.setVisibility(View.GONE);
						} else {
							findViewById(R.id.attachment_notice)
									.setVisibility(View.GONE);
						}
					}
					if (ProcessDetail != null) {
						processAdapter.setData(ProcessDetail);
						processAdapter.notifyDataSetChanged();
						findViewById(R.id.no_process).setVisibility(
								View.GONE);
					} else {
						findViewById(R.id.no_process).setVisibility(
								View.VISIBLE);
					}

					((ScrollView) findViewById(R.id.view)).scrollTo(10, 10);
				}
			}else {
				finish();
			}
		}
	}

	/**
	 * Posts repFlowInfo: "songjian" to the processing endpoint and "tuijian" to the return
	 * endpoint. Any other type sends nothing, resp stays null and a retry message is shown.
	 */
	class setFile extends AsyncTask<Integer, Void, Integer> {
		Resp<String> resp;
		CMCPSystemDialog progresSystemDialog;
		private String type;

		public setFile(String type) {
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the user cannot leave the dialog while the submission is in
			// flight.
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(_this,
					CMCPSystemDialog.DIALOG_PROGRESS, false);
			progresSystemDialog.setContent(getResources().getString(
					R.string.hold_on));
			progresSystemDialog.show();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				// The accessory flag is "1" when any attachment is held, server or local, and
				// null when there is none.
				if (attachmentListAll != null && attachmentListAll.size()>0) {
					repFlowInfo.setHaveAccessory("1");
				}else {
					repFlowInfo.setHaveAccessory(null);
				}
				if ("songjian".equals(type)) {
					resp = qxtApp.customQxtExchange.sendRequestObject(repFlowInfo,
							"/Dispatch/ProcessingFlow", "POST", String.class,
							ComConstants.IPADDRESSForOA);
				}else if ("tuijian".equals(type)) {
					resp = qxtApp.customQxtExchange.sendRequestObject(repFlowInfo,
							"/Dispatch/ReturnStep", "POST", String.class,
							ComConstants.IPADDRESSForOA);
				}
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
			// Success closes the screen, and local attachments are uploaded afterwards; a refusal
			// shows the server message and keeps the screen open for another try.
			if (resp != null) {
				if (resp.getState()) {
					if ("songjian".equals(type)) {
						Toast.makeText(_this, "送件成功！", Toast.LENGTH_SHORT).show();
					}else if ("tuijian".equals(type)) {
						Toast.makeText(_this, "退件成功！", Toast.LENGTH_SHORT).show();
					}
					if (nativeAttachmentListAll != null && nativeAttachmentListAll.size()>0) {
						for (int i=0;i<nativeAttachmentListAll.size();i++) {
							// Each local attachment is tagged with EfmID so the upload can be
							// linked to this record.
							nativeAttachmentListAll.get(i).setEfmID(EfmID);
						}
						new SendAttachmentAsyn().execute();
					}
					// The activity finishes right after starting the upload, so the upload runs on
					// without the screen.
					_this.finish();
				}else {
					if (resp.getErrorMessage() != null) {
						Toast.makeText(_this, resp.getErrorMessage(),
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(_this, "请求失败，请重试！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Uploads the local attachments after a successful submission. Its failure toast uses the
	 * application context because the activity has already finished by then.
	 */
	class SendAttachmentAsyn extends AsyncTask<Boolean, Void, Boolean> {


		/**
		 * Stays false when the upload throws, so any exception counts as a failed upload.
		 */
		boolean result = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Boolean... params) {
			try {
				result = submitAttachment(nativeAttachmentListAll);

			} catch (Exception e) {
				FileLog.fLogException("848" + e);
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Only a failure is reported; success is silent.
			if (result == null || !result) {
				Toast.makeText(qxtApp, "附件上传失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
