/*
 * Loads one received document by its id on a background task, fills the header views and builds
 * the attachment rows from the response. It then keeps that attachment list in
 * noticeAttachmentList, so taps, downloads and cleanup all index the same entries. A tap either
 * posts an open message for a copy already in the downloads directory, or asks before queuing a
 * download through SilentDownHelp, whose progress and result come back through the shared handler.
 * getDownloadFile resolves the path of each copy, both when opening and when deleting in
 * onDestroy.
 */
package com.quavemex.stateorgans.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.app.QXTApp;
import com.quavemex.stateorgans.entity.Material;
import com.quavemex.stateorgans.entity.T_Attachment;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.NestedListView;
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

/**
 * Shows one received document and its attachments. Tapping an attachment opens the copy in the
 * downloads directory, or offers to download it first; every such copy is deleted in onDestroy.
 */
public class MaterialDetailForFileActivity extends Activity{
	
	private final String mimeType = "text/html";
	private final String Tag = "NoticeDetailActivity";
	private final String encoding = "utf-8";
	
	/**
	 * Read from the launching intent's extras; it is sent in the server request and passed on to
	 * the reading screen.
	 */
	private Long Material_id;
	private TextView department_tv;
	
	private TextView CreateTime_tv ;
	private TextView  button_tv ;
	private TextView no_attachment_notice_tv ;
	

	private TextView title_tv ;
	private TextView TypeName_spinner ;
	
	

	private NestedListView attachment_notice_lv;
	private QXTApp qxtApp;

	private MaterialDetailForFileActivity activity;

	private String publishMenName;
	

	private SimpleAdapter listItemAdapter;

	// 下载需要
	CMCPSystemDialog progresSystemDialog;
      CMCPSystemDialog progresSystemDialog1;

	    /**
	     * Replaced by the loaded document's list in setViewData; the rows are built from that same
	     * list in the same order, so a list position indexes it directly.
	     */
	    private List<T_Attachment> noticeAttachmentList = new ArrayList<T_Attachment>();
		private Material material = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	     activity = this;
		new CustomTitle(this, R.layout.material_detail_for_file_activity, null,"收文查看详情",true );
		qxtApp = (QXTApp)getApplicationContext();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			  Material_id = extras.getLong("Material_id");
		}
		
		// Created before any message can arrive, because handleMessage sets this dialog's content
		// before it checks the message code.
		progresSystemDialog1 = CMCPSystemDialog.getCMCPSystemDialog(activity, CMCPSystemDialog.DIALOG_PROGRESS, false);
		
		findViewId();
		new GetNoticeAndNote().execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	private void findViewId(){
		department_tv = (TextView) findViewById(R.id.department_tv); 
	    
		title_tv = (TextView) findViewById(R.id.title_tv);
		TypeName_spinner = (TextView) findViewById(R.id.TypeName_spinner);
		
		CreateTime_tv = (TextView) findViewById(R.id.CreateTime_tv);
		
		button_tv = (TextView) findViewById(R.id.button_tv);
		no_attachment_notice_tv = (TextView) findViewById(R.id.no_attachment_notice_tv);
		
		attachment_notice_lv = (NestedListView) findViewById(R.id.attachment_notice_lv);
		
		attachment_notice_lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final T_Attachment data = noticeAttachmentList.get(position);
				if (data.getDisplayName() != null) {
					File file = getDownloadFile(data.getDisplayName());
					// A null file means the display name resolved outside the downloads directory,
					// so the tap neither opens nor downloads anything.
					if (file != null && file.exists()) {
						// 已下载的附件直接打开
						Message message = new Message();
						// Uses the same code as a finished download, so an existing copy opens
						// through the same handler path as a fresh one.
						message.what = 1;
						message.obj = new String[] { DirsUtil.getSD_DOWNLOADS()
								+ data.getDisplayName() };
						handler.sendMessage(message);
					} else if (file != null) {
						// Size is passed as 0; the attachment id string must parse as a long.
						showDownDialog(Long.parseLong(data.getAttachment_ID()), data.getDisplayName(), 0);
					}
				} 
			}
		});
		
		
		button_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Passes the same document id on to MaterialReadForFileActivity.
				intent.putExtra("Material_id", Material_id);
				intent.setClass(activity, MaterialReadForFileActivity.class);
				startActivity(intent);
			}
		});
	}
	
	
	
	/**
	 * Returns the downloads-directory file for a display name only when its canonical path stays
	 * under the canonical downloads directory. For example, "../x.doc" resolves one level up,
	 * fails the prefix test and yields null. The separator is appended so that a sibling directory
	 * whose name merely starts with the same text does not pass. An IOException during
	 * canonicalisation also gives null.
	 */
	private File getDownloadFile(String displayName) {
		String base = DirsUtil.getSD_DOWNLOADS();
		File file = new File(base + displayName);
		try {
			String basePath = new File(base == null ? "" : base).getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			if (file.getCanonicalPath().startsWith(basePath)) {
				return file;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Asks for confirmation, then queues the download with this activity's handler so that its
	 * progress and result reach handleMessage; cancelling only dismisses the dialog.
	 */
	public void showDownDialog(final long attachment_ID, final String attachment_DispalyName,final int fileSize ) {
		final CMCPSystemDialog dialog = CMCPSystemDialog.getCMCPSystemDialog(activity, CMCPSystemDialog.DIALOG_STRING, true);
		dialog.setContent("确定下载附件吗？");
		dialog.setTitle_string("提示");
		dialog.setRightBtListenerAndValue("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				SilentDownHelp.getInstance(false).addDownFile(attachment_ID,fileSize, attachment_DispalyName, qxtApp.qxtExchange, handler, null,false);

			}
		});

		dialog.setLeftBtListenerAndValue("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	


	
	
	
	
	/**
	 * Builds one row per attachment keyed by display name, and only attachment_name is bound
	 * through the from/to arrays.
	 */
	private void initListView(List<T_Attachment> attachmentList) {
		// 创建承载数据集合
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		 // With a null or empty list no adapter is built here, so the list falls back to the empty
		 // view whose text is set below.
		 if(attachmentList != null && attachmentList.size() > 0) {
			 for (int i = 0; i < attachmentList.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ItemImage", R.drawable.attachment);
				map.put("attachment_name", attachmentList.get(i).getDisplayName());  
				listItem.add(map);
			} 
		 
			listItemAdapter = new SimpleAdapter(this, listItem,
			R.layout.comm_notice_attachment_item,   //listItem的Xml实现
			new String[] { "attachment_name" }, //Map对象的键值对
			new int[] { R.id.notice_attachment_name_TV }     //R.layout.comm_notice_attachment_item中的组建ID
					);
		 }
		 attachment_notice_lv.setAdapter(listItemAdapter);
		 attachment_notice_lv.setEmptyView(no_attachment_notice_tv);
		 no_attachment_notice_tv.setText("无");
	}
	
	

	
	
	
	
	/**
	 * 设置页面值
	 */
	private void setViewData(Material material) {
		// A null material, as returned after a failed request, leaves every view and the
		// attachment list untouched.
		if(material != null){
			title_tv.setText(material.getTitle() == null ? "" : material.getTitle());
			department_tv.setText(material.getDepartment() == null ? "" : material.getDepartment());
			CreateTime_tv.setText(material.getCreateTime() == null ? "" : material.getCreateTime());
			TypeName_spinner.setText(material.getTypeName() == null ? "" : material.getTypeName());
			// Replacing the list here is what lets item taps and onDestroy see the loaded
			// attachments.
			noticeAttachmentList = material.getAttachment();
			initListView(material.getAttachment());
			
			

		}
	}


	/**
	 * 获取收件通知及关联文档数据
	 */
	private Material getLocnoticeAndNoteById(Long Material_id){
		
		// Sends the same GetReceiveFile request as the background task, but on the calling thread.
		// It returns the data only when the state is true and data is non-null, and shows the
		// server's error message when the state is false. It returns null otherwise, including
		// after an ApplicationException.
		Material tempdata = null;
		// An id of 42 produces the request body {Material_id:42}.
		String strJson =String.format("{Material_id:%d}", Material_id);
		
		Resp<Material> resp;
		try {
			resp = qxtApp.customQxtExchange.sendRequestObject(
					 strJson,
					14,
					"GetReceiveFile",Material.class,activity);
			if (resp != null && resp.getState() && resp.getData() != null) {
				tempdata = resp.getData();
			} else {
				if(resp != null && !resp.getState()){
					Toast.makeText(activity, resp.getErrorMessage(),Toast.LENGTH_SHORT).show();
				}
			}
		} catch (ApplicationException e) {
			e.printStackTrace();
		}
		return tempdata;
		
	}
	
	
	/**
	 * Deletes each downloaded copy of this document's attachments through getDownloadFile, so only
	 * files inside the downloads directory are removed; attachments never downloaded fail the
	 * exists check and are skipped.
	 */
	@Override
	protected void onDestroy() {
		// 删除通告内附件
		if (noticeAttachmentList != null) {
			for (int i = 0; i < noticeAttachmentList.size(); i++) {
				File emailFile = getDownloadFile(noticeAttachmentList.get(i).getDisplayName());
				if (emailFile != null && emailFile.exists()) {
					emailFile.delete();
					FileLog.fLogDebug(">>删除文件"+emailFile.getPath());
				}
			}
		}

		super.onDestroy();
	}
	
	/**
	 * Code 1 closes the download dialog and opens the path in obj[0], code 2 shows obj[0] as a
	 * toast and closes the dialog, and code 5 shows it; for codes 1 and 2, obj must be an Object
	 * array.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progresSystemDialog1.setContent(getResources().getString(
	                R.string.downing));
			switch (msg.what) {
			case 1:
				FileLog.fLogDebug("附件下载状态：ComConstants.FILEDOWNOK");
				if(progresSystemDialog1!=null && progresSystemDialog1.isShowing()){
					progresSystemDialog1.dismiss();
				}
				OpenFile openFile = new OpenFile(MaterialDetailForFileActivity.this);
				// A false result from openFile is reported to the user as an unsupported format.
				boolean tag=openFile.openFile((String) ((Object[]) msg.obj)[0],true);
				if(!tag){
					Toast.makeText(MaterialDetailForFileActivity.this, "文件格式不支持！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				String name = ((String) ((Object[]) msg.obj)[0]);

				Toast.makeText(activity, name, Toast.LENGTH_SHORT).show();

				if(progresSystemDialog1!=null && progresSystemDialog1.isShowing()){
					progresSystemDialog1.dismiss();
				}
				break;
			case 5:
				progresSystemDialog1.setContent(getResources().getString(
		                R.string.downing));
				progresSystemDialog1.show();
				break;
			default:
				break;
			}
		}
	};
	
	
	// 包括收文通知及关联文档数据一起返回时界面赋值
	class GetNoticeAndNote extends AsyncTask<Integer, Void, Material> {
		/**
		 * Kept on the task so onPostExecute can report a server-side failure, which arrives as a
		 * false state rather than an exception.
		 */
		Resp<Material> resp;
		boolean requestFailed = false;
		@Override
		protected void onPreExecute() {
			// A separate dialog from the download one, used only while the document loads.
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(activity, CMCPSystemDialog.DIALOG_PROGRESS);
			progresSystemDialog.setContent(getResources().getString(R.string.hold_on));
			progresSystemDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Material doInBackground(Integer... params) {
			
			String strJson =String.format("{Material_id:%d}", Material_id);
			try {
				resp = qxtApp.customQxtExchange.sendRequestObject(
				 strJson,
				14,
				"GetReceiveFile",Material.class,activity);
				if (resp != null && resp.getState() && resp.getData() != null) {
					 // Written to the activity field as well as returned; it stays null unless the
					 // response succeeded with data.
					 material = resp.getData();
				}

			} catch (ApplicationException e) {
				e.printStackTrace();
				requestFailed = true;
			}
			return material;
		}

		@Override
		protected void onPostExecute(Material result) {
			// A false state shows the server's message and an exception shows a generic one; in
			// both cases setViewData receives null.
			if (resp != null) {
				if (!resp.getState()) {
					Toast.makeText(activity, resp.getErrorMessage(),
								Toast.LENGTH_SHORT).show();
				}
			}
			
			if (requestFailed) {
				Toast.makeText(activity, "获取数据失败！", Toast.LENGTH_SHORT).show();
			}
			setViewData(result);
			super.onPostExecute(result);
			// Dismissed only after the views are filled, so the user waits on the loading dialog
			// until the data is shown.
			if (progresSystemDialog != null && progresSystemDialog.isShowing()) {
				progresSystemDialog.dismiss();
			}
		}
	}
}
