/*
 * Lists the attachments passed in the LIST extra, opens or downloads them, and adds local files
 * picked in FileBrowserActivity. The home button returns the possibly extended list as LIST2 with
 * result code 3030. A tap first looks for a copy at the attachment's own mobile path, then in the
 * downloads directory by file name, and otherwise asks before downloading through SilentDownHelp,
 * whose progress reaches the shared handler. isFromRec picks which id is downloaded and is
 * forwarded to the helper, and isHandle hides the add button once the item is processed.
 */
package com.quavemex.stateorgans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.file.FileBrowserActivity;
import com.quavemex.stateorgans.activity.frame.BaseActivity;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.entity.T_Attachment;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.DateUtils;
import com.quavemex.util.OpenFile;
import com.quavemex.util.SilentDownHelp;
import com.quavemex.util.constants.DirsUtil;
import com.quavemex.util.log.FileLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class MaterialFileListActivity extends BaseActivity {

	private MaterialFileListActivity activity;
	private ListView file;
	private MaterialDetail_FileAdapter fileAdapter;
	private ArrayList<T_Attachment> attachmentListAll = new ArrayList<T_Attachment>();
	private View home;
	private View add_attechment;
	
	private String isHandle;
	private boolean isFromRec;
	/**
	 * Created in onCreate, before any tap can post to the handler that shows and dismisses it.
	 */
	private CMCPSystemDialog progresSystemDialog1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.file_list);

		isHandle = getIntent().getStringExtra("isHandle");// 添加附件状态
		isFromRec = getIntent().getBooleanExtra("isFromRec", false);
		progresSystemDialog1 = CMCPSystemDialog.getCMCPSystemDialog(activity, CMCPSystemDialog.DIALOG_PROGRESS, false);

		home = findViewById(R.id.btn_home);
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_result = new Intent();
         		// Returns the whole current list, including files added on this screen.
         		intent_result.putExtra("LIST2", attachmentListAll);
         		activity.setResult(3030,intent_result);
				activity.finish();
			}
		});
		
		//获取列表
		attachmentListAll = (ArrayList<T_Attachment>) getIntent().getSerializableExtra("LIST");
		
		fileAdapter = new MaterialDetail_FileAdapter(activity);
		fileAdapter.setData(attachmentListAll);
		file = (ListView) findViewById(R.id.attachment_notice_lv);
		file.setAdapter(fileAdapter);
		
		file.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				
				
				// Failures such as an id string that does not parse as a long are caught here and
				// only logged.
				try {
					// 已下载的附件直接打开，否则询问后下载（收文附件按ID，发文附件按Attachment_ID）
					T_Attachment t = attachmentListAll.get(position);
					if (t.getFileName() != null) {
						// Attachments added through onActivityResult carry a mobile path, so they
						// open from there.
						if (t.getMobileFilePath() != null && new File(t.getMobileFilePath()).exists()) {
							Message message = new Message();
							message.what = 1;
							message.obj = new String[] { t.getMobileFilePath() };
							handler.sendMessage(message);
						} else if (new File(DirsUtil.getSD_DOWNLOADS() + t.getFileName()).exists()) {
							Message message = new Message();
							message.what = 1;
							message.obj = new String[] { DirsUtil.getSD_DOWNLOADS() + t.getFileName() };
							handler.sendMessage(message);
						} else {
							// Received-document attachments are downloaded by ID and the others by
							// Attachment_ID.
							showDownDialog(Long.parseLong(isFromRec ? t.getID() : t.getAttachment_ID()), t.getFileName());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		add_attechment = findViewById(R.id.add_attechment);
		add_attechment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
	     		intent.setClass(activity, FileBrowserActivity.class);
	     		activity.startActivityForResult(intent, 0);
	     		
			}
		});
				
		//判断是否已处理
		if("已处理".equals(isHandle)) {
			add_attechment.setVisibility(View.GONE);
		} else {
			add_attechment.setVisibility(View.VISIBLE);
		}
	}
	
	
	private void showDownDialog(final long attachment_ID, final String attachment_DispalyName) {
		final CMCPSystemDialog dialog = CMCPSystemDialog.getCMCPSystemDialog(activity, CMCPSystemDialog.DIALOG_STRING, true);
		dialog.setContent("确定下载附件吗？");
		dialog.setTitle_string("提示");
		dialog.setRightBtListenerAndValue("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Size is passed as 0, and isFromRec is forwarded unchanged.
				SilentDownHelp.getInstance(false).addDownFile(attachment_ID, 0, attachment_DispalyName,
						qxtApp.qxtExchange, handler, null, isFromRec);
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

	/** 5 下载开始，1 下载完成（obj[0]为路径）后打开，2 提示obj[0] */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5:
				progresSystemDialog1.setContent(getResources().getString(R.string.downing));
				progresSystemDialog1.show();
				break;
			case 1:
				progresSystemDialog1.dismiss();
				if (!new OpenFile(activity).openFile((String) ((Object[]) msg.obj)[0], true)) {
					Toast.makeText(activity, "系统中未找到打开该格式文件的软件,请下载！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				progresSystemDialog1.dismiss();
				Toast.makeText(activity, (String) ((Object[]) msg.obj)[0], Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick that carries extras adds an entry; a cancelled browse leaves the
		// list as it was.
		if(resultCode == RESULT_OK ) {
			Bundle bundle = data.getExtras();
			if(bundle != null){
				T_Attachment attachment = new T_Attachment();
				
				// Marked local, so the adapter formats its size with the local unit labels.
				attachment.setIsNative(true);
				// A picked file gets a random Attachment_ID from 0 to 99999, as a string.
				attachment.setAttachment_ID(new Random().nextInt(100000) + "");
				attachment.setCreateUserId(SharedConfiger.getLongValue(this, "userIdOa", 0L) + "");
				attachment.setDisplayName(bundle.getString("Name"));
				attachment.setMobileFilePath(bundle.getString("Path"));//本地路径
				attachment.setFilePath(bundle.getString("Path"));//网络路径
				Long sizeLong = bundle.getLong("Size");
				// Size is narrowed to int and then stored as a string, which the adapter later
				// parses as a double.
				attachment.setFileSize(sizeLong.intValue()+"");
				attachment.set_mobileState(1);
				attachment.setOwnerEntityType("FileInfo");
				attachment.setCreateTime(DateUtils.getNowDate());
				attachment.setState(0);
				
				String diString = attachment.getDisplayName();
				// The extension keeps its dot: "report.pdf" gives ".pdf", which is also stored as
				// the content type; a name without a dot gets neither.
				if(diString.lastIndexOf(".") != -1 ) {
					attachment.setFileExtension(attachment.getDisplayName().substring(diString.lastIndexOf("."), diString.length()));
					attachment.setContentType(attachment.getFileExtension());
					FileLog.fLogDebug("文件扩展名："+attachment.getFileExtension());
				}
				// List rows and the downloads-directory lookup both use the file name, so it is
				// set to the display name.
				attachment.setFileName(attachment.getDisplayName());
				
				
				attachmentListAll.add(attachment);
				// The same list object is set again and the adapter notified, so the new row
				// appears at the end.
				fileAdapter.setData(attachmentListAll);
				fileAdapter.notifyDataSetChanged();
			}
		}
		
	}

}
