/*
 * Shows the detail of one material, either a notice or a law entry chosen by PageType, and lets
 * the user open or download its attachments. onCreate reads the id and page type, picks the
 * request template and title, looks up the views, then starts GetNoticeAndNote, which fetches the
 * material off the main thread and fills the title, type or time, author, HTML body and attachment
 * list. Tapping an attachment either opens a file already in the downloads folder or asks to
 * download it. Download progress and results arrive as messages at handler, which drives
 * progresSystemDialog1 and the file opener.
 */
package com.quavemex.stateorgans.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.frame.BaseActivity;
import com.quavemex.stateorgans.app.QXTApp;
import com.quavemex.stateorgans.entity.Material;
import com.quavemex.stateorgans.entity.T_Attachment;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.OpenFile;
import com.quavemex.util.SilentDownHelp;
import com.quavemex.util.constants.DirsUtil;
import com.quavemex.util.exception.ApplicationException;
import com.quavemex.util.log.FileLog;
import com.quavemex.util.theme.CustomTitle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MaterialDetailActivity2 extends BaseActivity {
	public int PageType;
	public String title;
	private Activity activity;
	private ListView attachment_notice_lv;
	private TextView no_attachment_notice_tv;
	private SimpleAdapter listItemAdapter;
	private List<T_Attachment> list;
	private TextView material_detail_title;
	private TextView material_detail_person;
	private TextView material_detail_type;
	private WebView webView;
	private long materialId;
	/**
	 * Progress dialog for the detail request, created anew in each onPreExecute;
	 * progresSystemDialog1 tracks attachment downloads and is created once in onCreate.
	 */
	CMCPSystemDialog progresSystemDialog;
	CMCPSystemDialog progresSystemDialog1;

	private ImageView first_operator_im;

	private final String mimeType = "text/html";
	private final String encoding = "utf-8";
	private List<String> attachmentNameList = new ArrayList<String>();

	// 附件下载状态处理
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message first resets the dialog text, which needs onCreate to have created
			// progresSystemDialog1 before any message arrives.
			progresSystemDialog1.setContent(getResources().getString(
					R.string.downing));
			switch (msg.what) {
				// what 1 means the file is in place: obj is an array whose first element is the
				// full path, opened through OpenFile, with a toast when no viewer fits its format.
				case 1: {
					FileLog.fLogDebug("附件下载状态：ComConstants.FILEDOWNOK");
					if (progresSystemDialog1 != null
							&& progresSystemDialog1.isShowing()) {
						progresSystemDialog1.dismiss();
					}
					OpenFile openFile = new OpenFile(MaterialDetailActivity2.this);
					boolean tag = openFile.openFile(
							(String) ((Object[]) msg.obj)[0], true);
					if (!tag) {
						Toast.makeText(MaterialDetailActivity2.this, "文件格式不支持！",
								Toast.LENGTH_SHORT).show();
					}
					break;
				}
				// what 2 carries a message string in obj[0], shown as a toast before the progress
				// dialog closes.
				case 2: {
					String name = (String) ((Object[]) msg.obj)[0];
					Toast.makeText(activity, name, Toast.LENGTH_SHORT).show();
					if (progresSystemDialog1 != null
							&& progresSystemDialog1.isShowing()) {
						progresSystemDialog1.dismiss();
					}
					break;
				}
				// what 5 shows the progress dialog; any other what value only resets its text.
				case 5:
					progresSystemDialog1.setContent(getResources().getString(
							R.string.downing));
					progresSystemDialog1.show();
					break;
			}
		}
	};



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;


		// Without extras, materialId and PageType keep Java's zero default; with extras but no
		// PageType key, the notice page is assumed.
		if (this.getIntent() != null && this.getIntent().getExtras() != null) {
			materialId = this.getIntent().getExtras().getLong("Material_id");
			PageType = this.getIntent().getExtras().getInt("PageType", MaterialLvActivity2.isNoticeListActivity);
		}

		// Template_Id is the template number sent with the detail request in doInBackground, so it
		// is set before GetNoticeAndNote starts; a PageType matching neither case leaves it and
		// title unchanged.
		switch (PageType) {
			case MaterialLvActivity2.isNoticeListActivity:
				Template_Id = 6;
				title = "公告详情";
				break;
			case MaterialLvActivity2.isLawListActivity:
				Template_Id = 7;
				title = "法律法规详情";
				break;
		}

		// 设置标题
		CustomTitle customTitle = new CustomTitle(this,
				R.layout.material_detail_activity, new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The title button opens the reader detail screen for the same material
						// id.
						Intent intent = new Intent();
						intent.putExtra("Material_id", materialId);
						intent.setClass(activity,
								MaterialReaderDetailActivity.class);
						startActivity(intent);

					}
				}, title, true);

		qxtApp = (QXTApp) getApplicationContext();

		progresSystemDialog1 = CMCPSystemDialog.getCMCPSystemDialog(activity,
				CMCPSystemDialog.DIALOG_PROGRESS, false);

		// Views are looked up before the task starts, because onPostExecute writes into them.
		findViewId();

		GetNoticeAndNote getNoticeAndNote = new GetNoticeAndNote();
		getNoticeAndNote.execute();



		// Row position indexes list directly, because onPostExecute builds the rows in list order.
		// A file already in the downloads folder is opened; any other is offered for download.
		attachment_notice_lv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
											int position, long arg3) {
						if (list != null) {
							T_Attachment t = list.get(position);
							if (t.getDisplayName() != null) {
								File file = new File(DirsUtil.getSD_DOWNLOADS()
										+ t.getDisplayName());
								if (file.exists()
										&& isInsideFolder(DirsUtil.getSD_DOWNLOADS(), file)) {

									// Reuses handler's what-1 path, so an already downloaded file
									// opens the same way as one that has just finished
									// downloading.
									Message message = new Message();
									message.what = 1;
									String[] params = new String[1];
									params[0] = DirsUtil.getSD_DOWNLOADS() + t.getDisplayName();
									message.obj = params;
									handler.sendMessage(message);
								} else if (isInsideFolder(DirsUtil.getSD_DOWNLOADS(), file)) {
									showDownDialog(Long.parseLong(t.getAttachment_ID()), t.getDisplayName(), 0);
								}
							}
						}
					}
				});

		// Only the notice page shows the operator icon, which findViewId hides by default.
		switch (PageType) {
			case MaterialLvActivity2.isNoticeListActivity:
				findViewById(R.id.first_operator_im).setVisibility(View.VISIBLE);
				((ImageView) findViewById(R.id.first_operator_im))
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.readreport_icon_g));
				break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();



	}

	/**
	 * Compares canonical paths, so ".." segments and links are resolved first, and the trailing
	 * separator keeps a sibling such as /sd/downloads2 from matching base /sd/downloads. With base
	 * /sd/downloads and display name ../x, the canonical /sd/x fails the prefix test and false is
	 * returned; an IOException also gives false.
	 */
	private static boolean isInsideFolder(String base, File file) {
		try {
			String basePath = new File(base).getCanonicalPath();
			String filePath = file.getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath
					: basePath + File.separator;
			return filePath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	private void findViewId() {


		material_detail_title = (TextView) this
				.findViewById(R.id.material_detail_title);
		material_detail_type = (TextView) this
				.findViewById(R.id.material_detail_time);
		material_detail_person = (TextView) this
				.findViewById(R.id.material_detail_people);

		webView = (WebView) findViewById(R.id.material_detail_content);
		no_attachment_notice_tv = (TextView) this
				.findViewById(R.id.no_attachment_notice_tv);


		first_operator_im = (ImageView) findViewById(R.id.first_operator_im);
		first_operator_im.setVisibility(View.GONE);

		attachment_notice_lv = (ListView) this.findViewById(R.id.attachment_notice_lv);


	}

	/**
	 * Asks for confirmation, then queues the download through SilentDownHelp with this activity's
	 * handler, so progress and results come back to handleMessage; cancel only closes the dialog.
	 */
	public void showDownDialog(final long attachment_ID,
			final String attachment_DispalyName, final int fileSize) {
		final CMCPSystemDialog dialog = CMCPSystemDialog.getCMCPSystemDialog(
				activity, CMCPSystemDialog.DIALOG_STRING, true);
		dialog.setContent("确定下载附件吗？");
		dialog.setTitle_string("提示");
		dialog.setRightBtListenerAndValue("确定", new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				SilentDownHelp.getInstance(false).addDownFile(attachment_ID,
						fileSize, attachment_DispalyName, qxtApp.qxtExchange,
						handler, null, false);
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
	 * Fetches the material once: a progress dialog first, the request on a worker thread, and the
	 * views filled on the main thread afterwards, with data and material carrying the result
	 * between the steps.
	 */
	class GetNoticeAndNote extends AsyncTask<Integer, Void, Integer> {
		Resp<Material> data;
		Material material;

		@Override
		protected void onPreExecute() { // 第一步,开启进度条

			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(activity,
					CMCPSystemDialog.DIALOG_PROGRESS, false);
			progresSystemDialog.setContent(getResources().getString(
					R.string.hold_on));
			progresSystemDialog.show();

			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Integer... param) { // 第二步,后台运行程序
			// With materialId 42 the body is {Metarial_Id:42}, with the unquoted key spelled as
			// shown.
			String strJson = String.format("{Metarial_Id:%d}",materialId);
			System.out.println("strJson="+strJson);
			// On an exception or an empty response, material stays null, so onPostExecute only
			// closes the progress dialog, with a message when the request threw.
			try {

				data =  qxtApp.customQxtExchange
						.sendRequestObject(strJson,Template_Id,"GetMaterialDetil",Material.class,activity);
				if( data!= null && data.getData() != null) {
					 material = data.getData();
				}
			}catch (ApplicationException e) {
				e.printStackTrace();
			}
			return 0;

		}

		@Override
		protected void onPostExecute(Integer result) { // 第三步,获得后台的值

			super.onPostExecute(result);

			if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
				progresSystemDialog.dismiss();
			}
			// A response whose payload is null gets no toast and leaves every view blank.
			if (data == null) {
				Toast.makeText(activity, "获取数据失败！", Toast.LENGTH_SHORT).show();
			}

			if (material != null) {

				material_detail_title.setText(material.getTitle() == null ? ""
						: material.getTitle() );

				material_detail_type.setVisibility(View.VISIBLE);
				// When both are present, the publish time overwrites the type name in the same
				// view.
				if (material.getTypeName() != null) {
					material_detail_type
							.setText(material.getTypeName() == null ? "" : material
									.getTypeName() );
				}
				if (material.getPublishTime() != null) {
					material_detail_type
							.setText(material.getPublishTime() == null ? ""
									: material.getPublishTime() );
				}
				if (material.CreateUserName() != null) {
					material_detail_person
							.setText(material.CreateUserName() == null ? ""
									: material.CreateUserName() );
					material_detail_person.setVisibility(View.VISIBLE);
				} else {
					material_detail_person.setVisibility(View.GONE);
				}

				webView.getSettings().setJavaScriptEnabled(true);// 支持页面js
				webView.getSettings().setBuiltInZoomControls(true);
				// 设置字号
				TextSize[] FONT_SIZES = { TextSize.SMALLEST,
						TextSize.SMALLER, TextSize.NORMAL, TextSize.LARGER,
						TextSize.LARGEST };
				// The resource string must hold an integer from 0 to 4 that indexes FONT_SIZES; 2
				// gives NORMAL.
				int webviewTextsize = Integer.valueOf(getResources().getString(
						R.string.webview_textsize));
				webView.getSettings().setTextSize(FONT_SIZES[webviewTextsize]);
				loadNoticeData(webView, material.getContents());
				// Kept in the field so the item click listener can map a tapped row back to its
				// attachment.
				list = material.getAttachment();
				if (list != null) {

					ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
					// One row per attachment in list order, holding its display name, so row
					// positions match list indexes.
					for (int i = 0; i < list.size(); i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("attachment_name", list.get(i).getDisplayName());
						listItem.add(map);
					}
					listItemAdapter = new SimpleAdapter(activity, listItem,
							R.layout.comm_notice_attachment_item, new String[] {
							"attachment_name", "tag" },
							new int[] {
									R.id.notice_attachment_name_TV,
									R.id.tag

							});

					attachment_notice_lv.setAdapter(listItemAdapter);

				} else {
					attachment_notice_lv.setEmptyView(no_attachment_notice_tv);
					no_attachment_notice_tv.setText("无");
				}

			}
		}
	}


	@Override
	protected void onDestroy() {

		super.onDestroy();
	}
}
