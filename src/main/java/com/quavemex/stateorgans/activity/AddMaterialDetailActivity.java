/*
 * Composes an outgoing document on a form, loads the sender names, next steps and process history
 * for the stored user, and submits the document with its attachments. onCreate wires the views
 * through findViewById and then starts GetNetWorkAppStore, whose result fills names, steps,
 * processes and the default nextStep. The send button checks the required fields, copies the form
 * into repFlowInfo and runs ShengQingFile. When the server returns an ID, every entry of
 * attachmentListAll gets it and SendAttachmentAsyn uploads them through submitAttachment.
 * Attachments live in two lists: attachmentListAll holds everything picked or returned from the
 * list screen, and attachmentList is what the inline FileAdapter shows.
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
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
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
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.NestedListView;
import com.quavemex.util.OpenFile;
import com.quavemex.util.SilentDownHelp;
import com.quavemex.util.breakpoint.BreakPointTrains;
import com.quavemex.util.constants.ComConstants;
import com.quavemex.util.exception.ApplicationException;
import com.quavemex.util.log.FileLog;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.apache.http.HttpException;

public class AddMaterialDetailActivity extends BaseActivity {
	/**
	 * The activity itself, used as the Context inside anonymous listeners and tasks, where this
	 * would name the inner object.
	 */
	private Activity _this;
	/**
	 * The material* text views are the case_tx children of the matching material_* rows; their
	 * shown text is read straight into FileInfo on send.
	 */
	private TextView materialSecretLevel;
	private TextView materialSecretTime;
	private TextView materialSecretJinJiLevel;
	private TextView materialSecretIsreback;
	private TextView materialType;
	private TextView materialStyle;
	private EditText materialDepartment;
	private EditText materialtextWenHao;
	private TextView materialSender;
	private EditText materialTitle;
	private EditText materialSendToDepartment;
	private TextView materialTime;
	private EditText materialTitleText;// 公文主题词
	private TextView materialText;
	/**
	 * The material_* views are the row containers; a click on a row opens its picker, and the
	 * row's case_text child holds its label.
	 */
	private View material_secret_level;
	private View material_secret_time;
	private View material_secret_jinji_level;
	private View material_secret_isreback;
	private View material_type;
	private View material_style;
	private View material_department;
	private View material_textWenHao;
	private View material_sender;
	private View material_title;
	private View material_sendtodepartment;
	private View material_time;
	private View material_titletext;
	private View material_text;
	private View material_secret_level_more;
	private View btn_process;

	// 公文种类下拉选项
	private String[] types;
	// 公文形式下拉选项
	private String[] styles;
	/**
	 * Option lists for the pickers, built from string resources in findViewById. For levels, time,
	 * jinji, types and styles the first entry is also the field's initial text; isreback starts on
	 * its second entry, the no option.
	 */
	private String[] levels;
	private String[] time;
	private String[] jinji;
	// 公文字号
	private String[] textsizes;
	private String[] isreback;
	/**
	 * Sender names from the loaded template; null until GetNetWorkAppStore succeeds with data.
	 */
	private String[] names;
	/**
	 * Next-step choices from the loaded template; the picker on next does nothing while this is
	 * null or empty.
	 */
	private T_Next[] steps;
	/**
	 * Read from the shared config key userIdOa in onCreate, 0 when absent; used in the load
	 * request, as the submitted UserID and as CreateUserId of each picked attachment.
	 */
	private long user_id;
	private TextView next;
	/**
	 * Step code sent as NextStep; stays null if the load gives no steps and none is picked.
	 */
	private String nextStep;
	/**
	 * Progress dialog driven by handler while a file is fetched or opened; created once in
	 * onCreate.
	 */
	private CMCPSystemDialog progresSystemDialog1;

	/**
	 * One instance is reused across sends; each confirm overwrites its fields before ShengQingFile
	 * reads it on a background thread.
	 */
	private RepFlowInfo repFlowInfo = new RepFlowInfo();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_this = this;
		// requestWindowFeature has to come before setContentView, since Android throws once the
		// content has been set.
		_this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.material_add_detil);
		// Wires every view and listener and fills the option arrays; it has to run before the load
		// task starts, because that task's onPostExecute writes to next and materialSender.
		findViewById();
		user_id = SharedConfiger.getLongValue(this, "userIdOa", 0L);
		progresSystemDialog1 = CMCPSystemDialog.getCMCPSystemDialog(_this, CMCPSystemDialog.DIALOG_PROGRESS,
				false);
		btn_process = findViewById(R.id.btn_process);
		btn_process.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(_this, MaterialProcessActivity.class);
				Bundle bundle = new Bundle();
				// processes is null until the load succeeds, and then the screen starts with no
				// extras. Otherwise each T_Process goes in under LIST0, LIST1 and so on, with the
				// count under LENGTH; three entries give LENGTH=3 and LIST0 to LIST2.
				if (processes != null) {
					int length = processes.length;
					bundle.putInt("LENGTH", length);
					for (int i = 0; i < length; i++) {
						bundle.putSerializable("LIST" + i, processes[i]);
					}
					intent.putExtras(bundle);
				}
				startActivity(intent);
			}
		});
		// 联网加载网络
		new GetNetWorkAppStore().execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the detail panel is open, any key closes it and is consumed. Otherwise the first
		// back press shows dialog_Cancels instead of leaving, and other keys get the default
		// handling.
		boolean f = true;
		if (show) {
			show = false;
			findViewById(R.id.material_secret_view).setVisibility(View.GONE);
		} else {
			// A repeat count of 0 ignores auto-repeat from a held back key, so one press opens the
			// dialog once.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				dialog_Cancels.show();
			} else {
				f = super.onKeyDown(keyCode, event);
			}
		}
		return f;
	}

	public void findViewById() {
		// The home button asks through the same dialog_Cancels as the back key rather than closing
		// at once.
		findViewById(R.id.btn_home).setOnClickListener(
				new OnClickListener() {
					public void onClick(View view) {
						dialog_Cancels.show();
					}
				});
		levels = new String[] { getResources().getString(R.string.secret_level_gongkai),
				getResources().getString(R.string.secret_level_guonei),
				getResources().getString(R.string.secret_level_neibu),
				getResources().getString(R.string.secret_level_none) };
		time = new String[] { getResources().getString(R.string.secret_level_time_duanqi),
				getResources().getString(R.string.secret_level_time_changqi),
				getResources().getString(R.string.secret_level_time_yongjiu) };
		jinji = new String[] { getResources().getString(R.string.secret_level_jinji_putong),
				getResources().getString(R.string.secret_level_jinji_jiaoji),
				getResources().getString(R.string.secret_level_jinji_jinji) };
		isreback = new String[] { getResources().getString(R.string.secret_level_reback_yes),
				getResources().getString(R.string.secret_level_reback_no) };
		types = new String[] { getResources().getString(R.string.file_type_tongzhi),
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
		 // Fifteen options for the document number field, offered by showDialogEditText only while
		 // that field is blank.
		 textsizes = new String[] { getResources().getString(R.string.send_textsize1),
			getResources().getString(R.string.send_textsize2),
			getResources().getString(R.string.send_textsize3), getResources().getString(R.string.send_textsize4),
			getResources().getString(R.string.send_textsize5),getResources().getString(R.string.send_textsize6),
			getResources().getString(R.string.send_textsize7),getResources().getString(R.string.send_textsize8),
			getResources().getString(R.string.send_textsize9),getResources().getString(R.string.send_textsize10),
			getResources().getString(R.string.send_textsize11),getResources().getString(R.string.send_textsize12),
			getResources().getString(R.string.send_textsize13),getResources().getString(R.string.send_textsize14),
			getResources().getString(R.string.send_textsize15)};
		
		styles = new String[] { getResources().getString(R.string.file_style_send), getResources().getString(R.string.file_style_recive) };
		// 发送
		send = findViewById(R.id.send);
		// Checks title, main recipient and subject words in that order and stops at the first one
		// that is blank after trimming, each with its own toast; no other field is checked.
		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if ("".equals(materialTitle.getText().toString().trim())) {
					Toast.makeText(qxtApp, "公文标题不可为空！", Toast.LENGTH_SHORT).show();
				} else if ("".equals(materialSendToDepartment.getText().toString().trim())) {
					Toast.makeText(qxtApp, "公文主送机关不可为空！", Toast.LENGTH_SHORT).show();
				} else if ("".equals(materialTitleText.getText().toString().trim())) {
					Toast.makeText(qxtApp, "公文主题词不可为空！", Toast.LENGTH_SHORT).show();
				} else {
					// Nothing is sent until the user confirms; cancel only closes the dialog and
					// keeps the form as it is.
					final CMCPSystemDialog dialog = CMCPSystemDialog
							.getCMCPSystemDialog(_this, CMCPSystemDialog.DIALOG_STRING, false);
					dialog.setContent("是否确定发送？");
					dialog.setTitle_string("提示");
					dialog.setRightBtListenerAndValue("确定", new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Picker fields send the shown option text, not an index, so the
							// displayed string is what reaches the server.
							String txtDenJi = materialSecretLevel.getText().toString();
							String txtElse = materialSecretTime.getText().toString();
							String txtJinJi = materialSecretJinJiLevel.getText().toString();
							String txtCatogery = materialType.getText().toString();
							String txtKind = materialStyle.getText().toString();
							String txtSendOrgan = materialDepartment.getText().toString();
							String txtnumber = materialtextWenHao.getText().toString();
							String txtMan = materialSender.getText().toString();
							String txtTitle = materialTitle.getText().toString();
							String txtMainOrgan = materialSendToDepartment.getText().toString();
							String txtMainWord = materialTitleText.getText().toString();
							String txtTime = materialTime.getText().toString();
							FileInfo fileInfo = new FileInfo();
							fileInfo.setChkReply(materialSecretIsreback.getText().toString());
							fileInfo.setTxtCatogery(txtCatogery);
							// content is the text taken from the content editor's reply, empty if
							// the body was never edited.
							fileInfo.setTxtContent(content);
							fileInfo.setTxtDenJi(txtDenJi);
							fileInfo.setTxtElse(txtElse);
							fileInfo.setTxtJinJi(txtJinJi);
							fileInfo.setTxtKind(txtKind);
							fileInfo.setTxtMainOrgan(txtMainOrgan);
							fileInfo.setTxtMainWord(txtMainWord);
							fileInfo.setTxtMan(txtMan);
							fileInfo.setTxtnumber(txtnumber);
							fileInfo.setTxtSendOrgan(txtSendOrgan);
							fileInfo.setTxtTime(txtTime);
							fileInfo.setTxtTitle(txtTitle);
							repFlowInfo.setNextStep(nextStep);
							// Steps is set to "0" on every send from this form, while NextStep
							// carries the chosen step code.
							repFlowInfo.setSteps("0");
							repFlowInfo.setUserID("" + user_id);
							repFlowInfo.setEfmColumn(fileInfo);
							// ShengQingFile posts repFlowInfo and, on success, starts the
							// attachment upload and finishes the activity.
							new ShengQingFile().execute();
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
		material_textWenHao = findViewById(R.id.material_textsize);
		material_sender = findViewById(R.id.material_sender);
		material_title = findViewById(R.id.material_title);
		material_sendtodepartment = findViewById(R.id.material_sendtodepartment);
		material_time = findViewById(R.id.material_time);
		material_titletext = findViewById(R.id.material_titletext);
		material_text = findViewById(R.id.material_text);
		// Each row layout has a case_tx value view and a case_text label; the department, number,
		// title, recipient and subject rows are cast to EditText so the user can type into them.
		materialSecretLevel = (TextView) material_secret_level.findViewById(R.id.case_tx);
		materialSecretLevel.setText(getResources().getString(R.string.secret_level_gongkai));

		materialSecretTime = (TextView) material_secret_time.findViewById(R.id.case_tx);
		materialSecretTime.setText(getResources().getString(R.string.secret_level_time_duanqi));
		materialSecretJinJiLevel = (TextView) material_secret_jinji_level.findViewById(R.id.case_tx);
		materialSecretJinJiLevel.setText(getResources().getString(R.string.secret_level_jinji_putong));

		materialSecretIsreback = (TextView) material_secret_isreback.findViewById(R.id.case_tx);
		materialSecretIsreback.setText(getResources().getString(R.string.secret_level_reback_no));

		materialType = (TextView) material_type.findViewById(R.id.case_tx);
		materialType.setText(getResources().getString(R.string.file_type_tongzhi));

		materialStyle = (TextView) material_style.findViewById(R.id.case_tx);
		materialStyle.setText(getResources().getString(R.string.file_style_send));
		materialDepartment = (EditText) material_department.findViewById(R.id.case_tx);
		// The sending department starts with a fixed text that the user can edit.
		materialDepartment.setText("市委市级机关工委");
		materialtextWenHao = (EditText) material_textWenHao.findViewById(R.id.case_tx);

		materialSender = (TextView) material_sender.findViewById(R.id.case_tx);
		materialTitle = (EditText) material_title.findViewById(R.id.case_tx);

		materialSendToDepartment = (EditText) material_sendtodepartment.findViewById(R.id.case_tx);
		materialTime = (TextView) material_time.findViewById(R.id.case_tx);
		// The date field starts as today's date formatted as yyyy-MM-dd; showTime lets the user
		// change it.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		// 获取当前时间
		materialTime.setText(formatter.format(new Date()));
		materialTitleText = (EditText) material_titletext.findViewById(R.id.case_tx);
		materialText = (TextView) material_text.findViewById(R.id.case_tx);
		((TextView) material_secret_level_more.findViewById(R.id.case_text))
		      .setText(getString(R.string.file_title_more));
		((TextView) material_secret_level.findViewById(R.id.case_text)).setText(getString(R.string.secret_level));
		((TextView) material_secret_time.findViewById(R.id.case_text)).setText(getString(R.string.secret_level_time));
		((TextView) material_secret_jinji_level.findViewById(R.id.case_text)).setText(getString(R.string.secret_level_jinji));
		((TextView) material_secret_isreback.findViewById(R.id.case_text)).setText(getString(R.string.secret_level_reback));
		((TextView) material_type.findViewById(R.id.case_text)).setText(getString(R.string.file_type));
		((TextView) material_style.findViewById(R.id.case_text)).setText(getString(R.string.file_style));
		((TextView) material_department.findViewById(R.id.case_text)).setText(getString(R.string.senddepartment_name));
		((TextView) material_textWenHao.findViewById(R.id.case_text)).setText(getString(R.string.send_textsize));
		((TextView) material_sender.findViewById(R.id.case_text)).setText(getString(R.string.sender));
		((TextView) material_title.findViewById(R.id.case_text)).setText(Html.fromHtml("<font color=#D62831>*</font> "+getString(R.string.file_title)));
		((TextView) material_sendtodepartment.findViewById(R.id.case_text)).setText(Html.fromHtml("<font color=#D62831>*</font> "+getString(R.string.sendto_department)));
		((TextView) material_time.findViewById(R.id.case_text)).setText(getString(R.string.fielok_time));
		((TextView) material_titletext.findViewById(R.id.case_text)).setText(Html.fromHtml("<font color=#D62831>*</font> "+getString(R.string.file_title_text)));
		((TextView) material_text.findViewById(R.id.case_text)).setText(getString(R.string.file_text));
		material_secret_level.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each picker title is the word for choose plus the row label, and the chosen
				// option is written into the row's text view.
				showDialog(_this, "选择" + getString(R.string.secret_level), materialSecretLevel, levels);
			}
		});
		material_secret_time.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(_this, "选择" + getString(R.string.secret_level_time), materialSecretTime, time);
			}
		});
		material_secret_jinji_level.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(_this, "选择" + getString(R.string.secret_level_jinji), materialSecretJinJiLevel, jinji);
			}
		});
		material_secret_isreback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(_this, "选择" + getString(R.string.secret_level_reback), materialSecretIsreback, isreback);
			}
		});
		// 公文种类下拉选项
		material_type.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(_this, "选择" + getString(R.string.file_type), materialType, types);
			}
		});
		// 公文形式下拉选项
		material_style.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(_this, "选择" + getString(R.string.file_style), materialStyle, styles);
			}
		});
		// 公文字号下拉选项，仅在未填写时弹出
		material_textWenHao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number picker opens only while the field is blank after trimming; once it
				// holds text, tapping the row does nothing and the text is edited directly.
				if ("".equals(materialtextWenHao.getText().toString().trim())) {
					showDialogEditText(_this, "选择" + getString(R.string.send_textsize), materialtextWenHao,
							textsizes);
				}
			}
		});
		material_sender.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Offers the sender names from the loaded template.
				showDialog(_this, "选择" + getString(R.string.sender), materialSender, names);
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
				// The current body text goes to the editor; onActivityResult takes the edited text
				// from a reply with result code 2020, under the key content.
				Intent intent = new Intent(_this, MaterialContentActivity.class);
				intent.putExtra("text", materialText.getText().toString());
				startActivityForResult(intent, 1010);
			}
		});
		findViewById(R.id.case_more_iv).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This icon and the more row flip the same show flag, so either one opens or
				// closes the panel, and onKeyDown can also close it.
				if (!show) {
					show = true;
					findViewById(R.id.material_secret_view).setVisibility(View.VISIBLE);
				} else {
					show = false;
					findViewById(R.id.material_secret_view).setVisibility(View.GONE);
				}
			}
		});
		material_secret_level_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!show) {
					show = true;
					findViewById(R.id.material_secret_view).setVisibility(View.VISIBLE);
				} else {
					show = false;
					findViewById(R.id.material_secret_view).setVisibility(View.GONE);
				}
			}
		});
		file_more = findViewById(R.id.file_more);
		file_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// the whole list; it comes back as 3030 + "LIST2"
				Intent intent = new Intent(_this, MaterialFileListActivity.class);
				intent.putExtra("LIST", attachmentListAll);
				// The request code is 3030, but onActivityResult tests the result code, so the
				// list screen has to reply with 3030 for its list to be taken.
				startActivityForResult(intent, 3030);
			}
		});
		add_attechment = findViewById(R.id.add_attechment);
		findViewById(R.id.case_more_iv1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// onActivityResult builds an attachment from a RESULT_OK reply with Name, Size and
				// Path extras.
				Intent intent = new Intent();
				intent.setClass(_this, FileBrowserActivity.class);
				_this.startActivityForResult(intent, 0);
			}
		});
		add_attechment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(_this, FileBrowserActivity.class);
				_this.startActivityForResult(intent, 0);
			}
		});
		file = (NestedListView) findViewById(R.id.attachment_notice_lv);
		fileAdapter = new FileAdapter(_this);
		file.setAdapter(fileAdapter);
		file.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
				try {
					// Only an attachment whose local path still exists is opened. It goes to
					// handler as message 1, and the String[] payload fits the Object[] cast there
					// because Java arrays are covariant.
					if (arg2 < attachmentList.size() && attachmentList.get(arg2) != null) {
						T_Attachment t = attachmentList.get(arg2);
						if (t.getMobileFilePath() != null) {
							File file = new File(t.getMobileFilePath());
							if (file.exists()) {
								Message message = new Message();
								message.what = 1;
								message.obj = new String[] {t.getMobileFilePath()};
								handler.sendMessage(message);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		file.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				try {
					// The bounds check skips positions beyond attachmentList, and any exception is
					// swallowed, so a bad press simply does nothing.
					if (arg2 < attachmentList.size() && attachmentList.get(arg2) != null) {
						final T_Attachment t = attachmentList.get(arg2);
						final CMCPSystemDialog dialog = CMCPSystemDialog
								.getCMCPSystemDialog(_this, CMCPSystemDialog.DIALOG_STRING, false);
						dialog.setContent("是否确定删除该附件？");
						dialog.setTitle_string("提示");
						dialog.setRightBtListenerAndValue("确定", new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
								// The same object is removed from both lists so the shown list and
								// the uploaded list stay in step; when attachmentList holds only a
								// subset, the rest of attachmentListAll is left as it is.
								attachmentList.remove(t);
								if (attachmentListAll.contains(t)) {
									attachmentListAll.remove(t);
								}
								fileAdapter.notifyDataSetChanged();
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
				} catch (Exception e) {

				}
				// Returning true consumes the long press, so the item click does not fire as well.
				return true;
			}
		});
		next = (TextView) findViewById(R.id.next);
		next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog title is the text of the next_tx label; a choice sets both next and
				// nextStep through the T_Next[] form of showDialog.
				showDialog(_this, ((TextView) findViewById(R.id.next_tx)).getText().toString(), next, steps);
			}
		});
	}

	private View send;
	private View add_attechment;
	private View file_more;
	/**
	 * Every attachment picked or returned from the list screen; after a successful send these are
	 * the ones tagged and uploaded. A 3030 reply replaces it with the returned list.
	 */
	private ArrayList<T_Attachment> attachmentListAll = new ArrayList<T_Attachment>();
	/**
	 * The list that fileAdapter shows: the full list after a pick, and at most the last two
	 * entries after a 3030 reply.
	 */
	private ArrayList<T_Attachment> attachmentList = new ArrayList<T_Attachment>();
	private NestedListView file;
	private FileAdapter fileAdapter;

	/**
	 * Asks for confirmation, then queues the download with SilentDownHelp and passes handler so
	 * its messages are handled by handleMessage on the thread that created the activity.
	 */
	public void showDownDialog(final long attachment_ID, final String attachment_DispalyName, final int fileSize) {
		final CMCPSystemDialog dialog = CMCPSystemDialog.getCMCPSystemDialog(_this,
				CMCPSystemDialog.DIALOG_STRING, true);
		dialog.setContent("确定下载附件吗？");
		dialog.setTitle_string("提示");
		dialog.setRightBtListenerAndValue("确定", new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				SilentDownHelp.getInstance(false).addDownFile(attachment_ID, fileSize, attachment_DispalyName,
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
	 * Handles messages on the thread that created the activity. 5 shows the progress dialog; 1
	 * dismisses it and opens the file at obj[0]; 2 shows obj[0] as a toast and dismisses it; 7
	 * shows a toast; other codes are ignored. For 1 and 2, obj has to be an array whose first
	 * element is a String.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog text is reset on every message, before the switch, so it always shows the
			// downloading text.
			progresSystemDialog1.setContent(getResources().getString(R.string.downing));
			switch (msg.what) {
			case 7:
				Toast.makeText(_this, "定位失败！", Toast.LENGTH_SHORT).show();
				break;
			case 5:
				progresSystemDialog1.setContent(getResources().getString(R.string.downing));
				progresSystemDialog1.show();
				break;
			case 1:
				FileLog.fLogDebug("附件下载状态：ComConstants.FILEDOWNOK");
				if (progresSystemDialog1 != null && progresSystemDialog1.isShowing()) {
					progresSystemDialog1.dismiss();
				}
				OpenFile openFile = new OpenFile(_this);
				boolean tag = openFile.openFile((String) ((Object[]) msg.obj)[0], true);
				if (!tag) {
					Toast.makeText(AddMaterialDetailActivity.this, "系统中未找到打开该格式文件的软件,请下载！", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 2:
				String m = (String) ((Object[]) msg.obj)[0];
				Toast.makeText(_this, m, Toast.LENGTH_SHORT).show();
				if (progresSystemDialog1 != null && progresSystemDialog1.isShowing()) {
					progresSystemDialog1.dismiss();
				}
				break;

			default:
				break;
			}
		}

	};

	private String getSdcardDir() {
		// Returns the external storage root only when the state equals MEDIA_MOUNTED, compared
		// case-insensitively, and null in every other state.
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Branches on resultCode, not requestCode, so the reply chooses the block: 2020 for body text,
	 * 3030 for the attachment list and RESULT_OK for a picked file. RESULT_OK is -1, so it never
	 * overlaps the other two.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 2020) {
			content = data.getStringExtra("content");
			materialText.setText(content);
		}
		if (resultCode == 3030) {
			// More than two returned attachments are cut to the last two in reverse order; five
			// entries put index 4 and then index 3 on screen, while one or two entries are shown
			// in their own order.
			attachmentList.clear();
			// The returned list replaces attachmentListAll, so deletions made on the list screen
			// carry over; a missing extra leaves it null and the shown list empty.
			attachmentListAll = (ArrayList<T_Attachment>) data.getSerializableExtra("LIST2");
			if (attachmentListAll != null) {
				if (attachmentListAll.size() > 2) {
					attachmentList.add(attachmentListAll.get(attachmentListAll.size() - 1));
					attachmentList.add(attachmentListAll.get(attachmentListAll.size() - 2));
				} else if (attachmentListAll.size() > 0) {
					attachmentList.addAll(attachmentListAll);
				}
			}
			fileAdapter.setData(attachmentList);
			fileAdapter.notifyDataSetChanged();
		}

		if (resultCode == RESULT_OK) {
			// This block handles the file browser's reply; a bundle without Name gives a null
			// display name and no extension.
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				T_Attachment att = new T_Attachment();
				att.setDisplayName(bundle.getString("Name"));
				Random random = new Random();
				// The attachment ID is a random int from 0 to 99999, stored as text.
				int ints = random.nextInt(100000);
				att.setAttachment_ID(ints + "");
				Log.d("att.setAttachment_ID", "----->" + att.getAttachment_ID());
				// Size arrives as a long and is stored as text through intValue; FileAdapter later
				// parses it back with Integer.parseInt.
				Long sizeLong = bundle.getLong("Size");
				att.setCreateUserId(user_id + "");
				att.setIsNative(true);
				att.setFileSize(sizeLong.intValue() + "");
				att.setMobileFilePath(bundle.getString("Path"));
				att.setFilePath(bundle.getString("Path"));
				String diString = att.getDisplayName();
				// The extension keeps its dot and starts at the last dot, so report.v2.doc gives
				// .doc; a name without a dot leaves the extension unset.
				if (diString != null && diString.lastIndexOf(".") != -1) {
					att.setFileExtension(att.getDisplayName().substring(diString.lastIndexOf("."), diString.length()));
					FileLog.fLogDebug("文件扩展名：" + att.getFileExtension());
				}
				att.setFileName(att.getDisplayName());
				// The MIME type is set to application/msword whatever the extension is.
				att.setFileMime("application/msword");
				att.setFlag("");
				att.setFinFlag("0");
				att.setTmpFlag("0");

				// A pick adds to the full list and then shows all of it, which undoes any two-item
				// cut left by a 3030 reply.
				attachmentListAll.add(att);
				attachmentList.clear();
				attachmentList.addAll(attachmentListAll);
				fileAdapter.setData(attachmentList);
				fileAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Passed to BreakPointTrains; every message falls to the empty default branch.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			default:
				break;
			}
		}

	};

	/**
	 * Runs on a background thread from SendAttachmentAsyn. A null list returns false and is
	 * logged; otherwise the result is whatever UploadAllFile returns, and IO or HTTP failures
	 * propagate to the caller.
	 */
	public boolean submitAttachment(ArrayList<T_Attachment> attachment) throws IOException, HttpException {
		boolean tag;
		if (attachment != null) {
			BreakPointTrains trains = new BreakPointTrains(qxtApp, 200 * 1024, mHandler, _this);
			tag = trains.UploadAllFile(attachment);
		} else {
			tag = false;
			FileLog.fLogDebug("submitAttachment 附件为空");
		}
		return tag;
	}

	/**
	 * Strips trailing zeros and then a trailing dot, but only when the string has a dot after its
	 * first character: 1.50 becomes 1.5 and 2.00 becomes 2, while 100 is left alone because it has
	 * no dot.
	 */
	public static String subZeroAndDot(String s) {
		if (s != null && s.indexOf(".") > 0) {
			s = s.replaceAll("0+?$", "");// 去掉多余的0
			s = s.replaceAll("[.]$", "");// 如最后一位是.则去掉
		}
		return s;
	}

	/**
	 * True while material_secret_view is visible; flipped by both more toggles and cleared by
	 * onKeyDown.
	 */
	private boolean show = false;
	/**
	 * Body text from the content editor; starts empty and is sent as TxtContent.
	 */
	private String content = "";

	/**
	 * Does nothing for a null or empty array. Otherwise it lists one row per step name, and the
	 * picked row sets textView and nextStep, whichever textView is passed in.
	 */
	public void showDialog(Activity _this, String title, final TextView textView, final T_Next[] strins) {
		if (strins != null && strins.length > 0) {
			View viewList = LayoutInflater.from(_this).inflate(R.layout.dialog_top_view, null);
			final CMCPSystemDialog dialogForChoose = CMCPSystemDialog.getCMCPSystemDialogForView(_this, true, viewList);

			popup_lv = (ListView) viewList.findViewById(R.id.listView);
			ArrayList<HashMap<String, String>> mData = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < strins.length; i++) {
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("title", strins[i].getStepName());
				mData.add(item);
			}
			SimpleAdapter simpleAdapter = new SimpleAdapter(_this, mData, R.layout.dialog_top_item,
					new String[] { "title" }, new int[] { R.id.table_TV });
			popup_lv.setAdapter(simpleAdapter);
			popup_lv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					textView.setText(strins[position].getStepName());
					// A step chosen in the picker stores getSteps(), as the default set after
					// loading does. It goes into repFlowInfo.setNextStep on send.
					nextStep = strins[position].getSteps();
					dialogForChoose.dismiss();
				}
			});

			dialogForChoose.setTitle_string(title);
			dialogForChoose.show();
		}
	}

	/**
	 * Shows person, state and step name per T_Process; getCount stays 0 until setData supplies an
	 * array.
	 */
	class ProcessAdapter extends BaseAdapter {
		LayoutInflater mInflater;
		Context mContext;
		int count;

		public ProcessAdapter(Context c) {
			mContext = c;
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		T_Process[] mData;

		public void setData(T_Process[] data) {
			this.mData = data;
		}

		@Override
		public int getCount() {
			return mData == null ? 0 : mData.length;
		}

		@Override
		public T_Process getItem(int arg0) {
			return mData[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row and ignores convertView, so rows are never recycled.
			convertView = mInflater.inflate(R.layout.process_list_item, null);
			TextView time = (TextView) convertView.findViewById(R.id.time);
			TextView person = (TextView) convertView.findViewById(R.id.person);
			TextView state = (TextView) convertView.findViewById(R.id.state);
			TextView content = (TextView) convertView.findViewById(R.id.content);
			person.setText(getItem(position).getPerson() + "");
			state.setText(getItem(position).getState() + "");
			content.setText(getItem(position).getStepName() + "");
			return convertView;
		}
	}

	/**
	 * Adapter for the attachment rows; setData keeps the caller's list itself, so later changes to
	 * that list appear after notifyDataSetChanged.
	 */
	class FileAdapter extends BaseAdapter {
		LayoutInflater mInflater;
		Context mContext;
		int count;

		public FileAdapter(Context c) {
			mContext = c;
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		ArrayList<T_Attachment> mData;

		public void setData(ArrayList<T_Attachment> data) {
			this.mData = data;
		}

		@Override
		public int getCount() {
			return mData == null ? 0 : mData.size();
		}

		@Override
		public T_Attachment getItem(int arg0) {
			return mData.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = mInflater.inflate(R.layout.file_item2, null);
			TextView fileSize = (TextView) convertView.findViewById(R.id.file_size);
			TextView fileName = (TextView) convertView.findViewById(R.id.file_name);
			String name = getItem(position).getFileName();
			fileName.setText(name + "");
			String size = getItem(position).getFileSize();
			// getFileSize has to hold a decimal integer string, or parseInt throws. Sizes from
			// 1024*1024 use M and sizes from 1024 use K, with two decimals trimmed by
			// subZeroAndDot: 1536 gives 1.5 K and 2097152 gives 2 M. Anything under 1024,
			// including 0, is shown as 0.1 K.
			double sizeI=Integer.parseInt(size);
					if(sizeI>=1024){
						if(sizeI>=1024*1024){
							DecimalFormat df=new DecimalFormat("0.00");
							double sizeM=sizeI/1024/1024;
								String str=df.format(sizeM);
								String strK=subZeroAndDot(str);
								fileSize.setText(Html.fromHtml(strK+" M"));
						}else{
							DecimalFormat df=new DecimalFormat("0.00");
							double sizeK=sizeI/1024;
								String str=df.format(sizeK);
								String strK=subZeroAndDot(str);
								fileSize.setText(Html.fromHtml(strK+" K"));
						}
					}else{
						fileSize.setText(Html.fromHtml("0.1 K"));
					}
			return convertView;
		}
	}

	/**
	 * Loads the dispatch template for user_id, which supplies the sender names, the next steps and
	 * the process history. Failure shows the server error message. An ApplicationException leaves
	 * resp null and shows a network error.
	 */
	class GetNetWorkAppStore extends AsyncTask<Integer, Void, Integer> {
		/**
		 * Stays null when the request throws ApplicationException, which onPostExecute reports as
		 * a network error.
		 */
		Resp<DisFile> resp;
		CMCPSystemDialog progresSystemDialog;
		/**
		 * Set only when the response state is true and its data is non-null.
		 */
		DisFile fileOne;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(_this,
					CMCPSystemDialog.DIALOG_PROGRESS, true);
			progresSystemDialog.setContent(getResources().getString(R.string.hold_on));
			progresSystemDialog.show();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				// The user ID is URL-encoded into the query of a GET to /Dispatch/GetDispatch.
				String param = "userId=" + Uri.encode(user_id + "");
				resp = qxtApp.customQxtExchange.sendRequestObject(param, "/Dispatch/GetDispatch",
						"GET", DisFile.class, ComConstants.IPADDRESSForOA);
				if (resp != null && resp.getState()) {
					if (resp.getData() != null) {
						fileOne = resp.getData();
					}
				}
			} catch (ApplicationException e) {
				e.printStackTrace();
			}
			// The return value is always 0. The outcome is taken from resp in onPostExecute.
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
				progresSystemDialog.dismiss();
			}
			if (resp != null) {
				if (!resp.getState()) {
					if (resp.getErrorMessage() != null) {
						Toast.makeText(_this, resp.getErrorMessage(), Toast.LENGTH_SHORT).show();
					}
				} else {
					if (fileOne != null) {
						// These three fields are replaced even when the template returns null for
						// them.
						names = fileOne.getFile_Person();
						steps = fileOne.getStep();
						processes = fileOne.getProcess();
						if (steps != null && steps.length > 0) {
							// The default next step is the last element of steps, and its
							// getSteps() goes into nextStep. An empty array leaves both unset.
							next.setText(steps[steps.length - 1].getStepName());
							nextStep = steps[steps.length - 1].getSteps();
						}
						// The first sender name becomes the default sender.
						if (names != null && names.length > 0) {
							materialSender.setText(names[0]);
						}
						ScrollView v = (ScrollView) findViewById(R.id.view);
						// Scrolls the form back near its top once the fields are filled.
						v.scrollTo(10, 10);
					}
				}
			} else {
				Toast.makeText(_this, "联网异常，请重试！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private T_Process[] processes;

	class ShengQingFile extends AsyncTask<Integer, Void, Integer> {
		/**
		 * Null when the POST throws; onPostExecute then shows the failure toast.
		 */
		Resp<String> resp;
		CMCPSystemDialog progresSystemDialog;
		String HaveAccessory = "0";

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(_this,
					CMCPSystemDialog.DIALOG_PROGRESS, false);
			progresSystemDialog.setContent(getResources().getString(R.string.hold_on));
			progresSystemDialog.show();
		}

		@Override
		protected Integer doInBackground(Integer... param) {
			try {
				if (attachmentListAll != null && attachmentListAll.size() > 0) {
					// HaveAccessory is "1" when any attachment is held and null otherwise,
					// never "0".
					repFlowInfo.setHaveAccessory("1");
				} else {
					repFlowInfo.setHaveAccessory(null);
				}
				// repFlowInfo is the body of a POST to /Dispatch/InsertDispatch; on success the
				// data is read as the new document's EfmID.
				resp = qxtApp.customQxtExchange.sendRequestObject(repFlowInfo, "/Dispatch/InsertDispatch",
						"POST", String.class, ComConstants.IPADDRESSForOA);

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
				if (!resp.getState()) {
					if (resp.getErrorMessage() != null) {
						Toast.makeText(_this, resp.getErrorMessage(), Toast.LENGTH_SHORT).show();
					}
				} else {
					// A true state with null data still finishes the activity, but with no success
					// toast and no upload.
					if (resp.getData() != null) {
						Toast.makeText(_this, "发文申请成功！", Toast.LENGTH_SHORT).show();
						String EfmID = resp.getData();
						// Every attachment, not only the displayed ones (at most two after a 3030
						// result), is tagged with the returned EfmID and uploaded.
						if (attachmentListAll != null && attachmentListAll.size() > 0) {
							for (int i = 0; i < attachmentListAll.size(); i++) {
								attachmentListAll.get(i).setEfmID(EfmID);
							}
							// The upload starts here and keeps running after finish below; its
							// failure toast uses qxtApp rather than the activity as its context.
							new SendAttachmentAsyn().execute();
						}
					}
					// Any true state closes the form; a false state keeps it open so the user can
					// send again.
					_this.finish();
				}
			} else {
				Toast.makeText(_this, "发文申请失败，请稍后重试！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The result is the return value of submitAttachment, or false if it throws. A false result is
	 * reported with a toast.
	 */
	class SendAttachmentAsyn extends AsyncTask<Boolean, Void, Boolean> {
		/**
		 * Stays false unless submitAttachment returns true without throwing.
		 */
		boolean result = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Boolean doInBackground(Boolean... arg0) {
			try {
				result = submitAttachment(attachmentListAll);
			} catch (Exception e) {
				FileLog.fLogException("848" + e);

				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean br) {
			super.onPostExecute(br);
			if (br == null || !br) {
				Toast.makeText(qxtApp, "附件上传失败！", Toast.LENGTH_SHORT).show();
			}
		}

	}
}
