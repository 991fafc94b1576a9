/*
 * Lets a signed-in user collect up to five photos, taken with the camera or picked from a gallery
 * screen, add a description, and submit them as one collection for a theme activity. Each photo
 * result becomes a T_Attachment in mAttachments, and that list also backs the photo grid. On
 * submit, SubmitVoteAsync first posts the collection with one work per photo and receives one ID
 * per work. It then uploads every photo as a series of Base64 JSON chunks built by proFile. The
 * pending camera file name is kept in mPhotoName and copied to SharedConfiger on pause and on
 * save, so the result handler can still find the file.
 */
package com.quavemex.stateorgans.shequ.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.common.CommonAcitity;
import com.quavemex.stateorgans.activity.commonview.NestedGridView;
import com.quavemex.stateorgans.activity.commonview.ToastHelper;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.entity.T_Attachment;
import com.quavemex.stateorgans.table.NativeOperatorTable;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.stateorgans.table.SubmitVoteDataEntity;
import com.quavemex.stateorgans.table.T_WRK_Collections;
import com.quavemex.stateorgans.table.T_WRK_Works;
import com.quavemex.util.Base64;
import com.quavemex.util.BitmapUtil;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.DateUtils;
import com.quavemex.util.ExchangeParameter;
import com.quavemex.util.constants.DirsUtil;
import com.quavemex.util.exception.ApplicationException;
import com.quavemex.util.log.FileLog;
import com.quavemex.util.media.ImageZoom;
import com.quavemex.util.photostore.GalleryActivity;
import com.quavemex.util.photostore.PhotoFileProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class VoteActivity extends CommonAcitity implements OnClickListener{
	private static final String TAG = "VoteActivity";
	private VoteActivity _this;
	private Button btn_camera;
	private Button btn_native;
	private Button btn_sumbit;
	private Button btn_back;
	private CMCPSystemDialog dialog_APN;
	private EditText edtv_description;
	private NestedGridView ntgv_photo;
	boolean isneedSave;
	
	private VotePhotoAdapter mAdapter;
	
	/**
	 * Read from SharedConfiger under "userId", defaulting to 0. It is sent as the owner of the
	 * collection, of each work and of each attachment.
	 */
	private long mUserId;
	/**
	 * Photo directory with a trailing slash. Camera output and compressed copies of picked images
	 * are written here under mPhotoName.
	 */
	private String mStrImgPath;
	private String mPhotoName;
	/**主题活动ID*/
	private int mThemeId;
	/**
	 * Upper bound enforced by checkPhotoCount before the camera or picker is opened.
	 */
	private static final int PHOTOCOUTLIMIT = 5;
	/**
	 * 从哪个页面跳转传过来的 
	 */
	private int from=0;
	/**
	 * One list serves the grid, the submit validation and the upload. Entries are added only in
	 * onActivityResult.
	 */
	private List<T_Attachment> mAttachments = new ArrayList<T_Attachment>();
	
	/**
	 * Chunk size in bytes used by proFile, which is 200 × 1024.
	 */
	private int section_len = 204800;
	/**
	 * These three fields hold per-file progress shared by proFile. Each call resets them, so only
	 * one proFile call may run at a time.
	 */
	private int offset = 0;
	private int fileSize = 0;
	private boolean isFileSizeEmpty = false;
	
	/**
	 * The confirm dialog is built before any click can use it. initData reads the theme ID and
	 * user ID that the submit task later sends. "from" decides where a successful submit leads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
		setContentView(R.layout.vote_activity);
		_this = this;
		from = getIntent().getIntExtra("from", 0);
		askDialog=CMCPSystemDialog.getCMCPSystemDialog(_this,CMCPSystemDialog.DIALOG_STRING,false);
		askDialog.setTitle_string("提示");
		findView();
		initData();
		initView();
	}
	
	public void findView(){
		btn_camera = (Button) findViewById(R.id.btn_camera);
		btn_camera.setOnClickListener(_this);
		btn_native = (Button) findViewById(R.id.btn_native);
		btn_native.setOnClickListener(_this);
		btn_sumbit = (Button) findViewById(R.id.btn_sumbit);
		btn_sumbit.setOnClickListener(_this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(_this);
		edtv_description = (EditText) findViewById(R.id.edtv_description);
		ntgv_photo = (NestedGridView) findViewById(R.id.ntgv_photo);
		// Grid item clicks are accepted but have no effect.
		ntgv_photo.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
			}
		});
	}
	
	/**
	 * The name is restored from SharedConfiger, matching the writes in onPause and
	 * onSaveInstanceState, so that after the activity is recreated it again points at the file the
	 * camera was told to write.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		mPhotoName = SharedConfiger.getString(_this, "mPhotoName");
		super.onRestoreInstanceState(savedInstanceState);
	}
	

	@Override
	protected void onPause() {
		
		SharedConfiger.saveString(_this, "mPhotoName", mPhotoName);
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		SharedConfiger.saveString(_this, "mPhotoName", mPhotoName);
		super.onSaveInstanceState(outState);
	}

	public void initView(){
		
	}
	
	public void initData(){
		mStrImgPath = DirsUtil.getSD_PHOTOS() + "/";
		mUserId = SharedConfiger.getLongValue(_this, "userId", 0);
		mThemeId=getIntent().getIntExtra("mThemeId", 0);
	}
	
	/**
	 * The first call creates the adapter and attaches it to the grid. Later calls hand over the
	 * list and refresh the grid. Callers pass mAttachments, so the grid shows exactly the
	 * attachments collected so far.
	 */
	public void setAdapter(List<T_Attachment> mAttachments){
		if(mAdapter == null){
			mAdapter = new VotePhotoAdapter(_this,mAttachments);;
			ntgv_photo.setAdapter(mAdapter);
		}else{
			mAdapter.setmData(mAttachments);
			mAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 判断照片是否超过5张
	 * @return
	 */
	public boolean checkPhotoCount(){
		// Returns false and shows a toast once five photos are present. The count can reach
		// exactly five through these buttons but not more.
		boolean flag = true;
		if(mAttachments != null && mAttachments.size() >= PHOTOCOUTLIMIT){
			flag = false;
			ToastHelper.showToast(_this, "作品集上传不能超过5张");
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		// Both add buttons are gated by the photo limit. Submit is gated by the empty-content
		// check and then by a confirmation, and the upload task starts only when the user
		// confirms.
		switch(v.getId()){
		case R.id.btn_camera:
			if(checkPhotoCount()){
				takePhotoFromCamera();
			}
			break;
		case R.id.btn_native:
			if(checkPhotoCount()){
				takePhotoFromNative();
			}
			break;
		case R.id.btn_sumbit:
			if(showEmptyDescriptionToast()){
				askDialog.setContent("确定要提交吗？");
				askDialog.setRightBtListenerAndValue("确定",new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
					askDialog.dismiss();
					new SubmitVoteAsync(mAttachments).execute();
						
					}
				});
				askDialog.setLeftBtListenerAndValue("取消",new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						askDialog.dismiss();
					}
				});
				askDialog.show();
			}
			break;
		case R.id.btn_back:
			showFinishEnsureDialog();
			break;
		}
	}
	
	/**
	 * Sets mPhotoName. The camera path uses it as its output file name, while the picker path
	 * later replaces it with the picked file's own name.
	 */
	public void createAttachmentName(){
		String _timeName = DateUtils.getNowDateForName();
		mPhotoName =_timeName+".jpg";
	}
	/**
	 * 照相
	 */
	private CMCPSystemDialog askDialog;

	/**
	 * Runs only with mounted external storage. Request code 1 passes EXTRA_OUTPUT as a
	 * PhotoFileProvider Uri for mStrImgPath + mPhotoName, so the captured image lands at a path
	 * this activity can rebuild.
	 */
	public void takePhotoFromCamera() {
		if(checkSDCard()){
			createAttachmentName();
			Intent _intentPhone = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File _file = new File(mStrImgPath + mPhotoName);
			Uri _uri = PhotoFileProvider.getUri(_this, _file);
			_intentPhone.putExtra(MediaStore.EXTRA_OUTPUT, _uri);
			_intentPhone.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			startActivityForResult(_intentPhone, 1);
		}else{
			Toast.makeText(_this, "请插入SD卡！", Toast.LENGTH_LONG).show();
		}
		
	}
	/**
	 * Only MEDIA_MOUNTED counts; any other storage state, read-only included, returns false.
	 */
	public static boolean checkSDCard() {
		boolean haveSDcard = Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
		return haveSDcard;
	}
	/**
	 * 从本地选择照片
	 */
	public void takePhotoFromNative(){
		// Request code 4. setClass sends the pick intent explicitly to GalleryActivity while
		// keeping ACTION_PICK and the images Uri.
		createAttachmentName();
		Intent _intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setClass(_this, GalleryActivity.class);
		startActivityForResult(_intent, 4);
	}
		
	/**
	 * Only RESULT_OK adds an attachment. Each new attachment gets a random ID from 0 to 99999, a
	 * creation time and the user ID before the request-code branch fills in file details.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			T_Attachment _attachment = new T_Attachment();
			_attachment.setCreateTime(DateUtils.getNowDate());
			Random randomId = new Random();
			int ints = randomId.nextInt(100000);
			_attachment.setAttachment_ID(ints +"");
			Log.d("att.setAttachment_ID", "---setAttachment_ID-->"
					+ _attachment.getAttachment_ID());
			_attachment.setCreateUserId(mUserId +"");
			switch (requestCode) {
			// Camera result: the file is rebuilt from mStrImgPath + mPhotoName. If reading fails,
			// the size stays unset but the attachment is still added.
			case 1:
				_attachment.setFileName(mPhotoName);
				_attachment.setMobileFilePath(mStrImgPath+mPhotoName);
				Log.d("Vote----->", "拍照返回路径"+_attachment.getMobileFilePath());
				_attachment.setFileExtension(".jpg");
				
				File fileImage = new File(mStrImgPath+mPhotoName);
				byte[] imgbytes = null;
				try {
					imgbytes = BitmapUtil.readStream(new FileInputStream(fileImage));
				} catch (FileNotFoundException e) {
					FileLog.fLogException(e);
				}catch (Exception e){
					FileLog.fLogException(e);
				}
				if(imgbytes!=null){
					_attachment.setFileSize(imgbytes.length+"");
				}
				_attachment.getMobileFilePath();
				
				break;
			case 4:
				// A picker result with no data returns without adding anything.
				if (data == null) {
					Log.d("返回数据为空", "本地选择图片返回为空！");
					return;
				}
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn,
						null, null, null);
				// A file Uri has no provider to query. A one-row MatrixCursor holding the Uri's
				// path lets the column-reading code below run unchanged.
				if (cursor == null) {// GalleryActivity返回的是文件Uri
					MatrixCursor fileCursor = new MatrixCursor(filePathColumn);
					fileCursor.addRow(new Object[] { selectedImage.getPath() });
					cursor = fileCursor;
				}
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String lujin = cursor.getString(columnIndex);
				
				// Takes the last path segment. For example, "/storage/DCIM/IMG_1.jpg" gives
				// "/IMG_1.jpg" from the last slash, and replaceFirst turns that into "IMG_1.jpg".
				if(lujin!=null&&lujin.lastIndexOf("/")!=-1){
					mPhotoName = lujin.substring(lujin.lastIndexOf("/"), lujin.length()).replaceFirst("/", "");
					FileLog.fLogDebug("文件 名："+mPhotoName);
				}
				cursor.close();
				if (lujin == null) {
					Log.d("返回数据为空", "本地选择图片返回为空！");
					return;
				}
				_attachment.setFileName(mPhotoName);
				
				_attachment.setDisplayName(mPhotoName);
				String diString = _attachment.getDisplayName();
				// The extension includes the last dot, so "IMG_1.jpg" gives ".jpg". A name without
				// a dot leaves the extension unset.
				if(diString!=null&&diString.lastIndexOf(".")!=-1){
					_attachment.setFileExtension(diString.substring(diString.lastIndexOf("."), diString.length()));
					FileLog.fLogDebug("文件扩展名："+_attachment.getFileExtension());
				}
				_attachment.setMobileFilePath(lujin);
				_attachment.setCreateTime(DateUtils.getNowDate());
				
				File fileImage1 = new File(lujin);
				byte[] imgbytes1 = null;
				// If the picked file no longer exists, a toast is shown and nothing is added. Any
				// other read error only leaves the size unset.
				try {
					imgbytes1 = BitmapUtil.readStream(new FileInputStream(fileImage1));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(_this, "该文件已被删除，请重新选择！", Toast.LENGTH_LONG).show();
					return;
				}catch (Exception e) {
					e.printStackTrace();
				}
				if(imgbytes1!=null){
					_attachment.setFileSize(imgbytes1.length+"");
				}
				
				//图片压缩
				if (_attachment.getMobileFilePath() != null) {
					StringBuilder _compressPathBuilder = new StringBuilder();
					_compressPathBuilder.append(mStrImgPath + mPhotoName);
			        File _compressPhoto = new File(_compressPathBuilder.toString());
			        File _Photo = new File(_attachment.getMobileFilePath());
					if (_compressPhoto.exists() && _compressPhoto.length() <= _Photo.length()) {
						
					} else {
						//本地压缩图片
						if (!(new ImageZoom().imageZoomNew(_attachment.getMobileFilePath(), _compressPathBuilder.toString()))) {
							
						} else{
							_attachment.setMobileFilePath(_compressPathBuilder.toString());
							Log.d("Vote----->", "后"+_attachment.getMobileFilePath());
						}
						
					}
				}
				
				break;
			}
			// Reached by both branches unless they returned early. The grid is refreshed right
			// after each addition.
			mAttachments.add(_attachment);
			setAdapter(mAttachments);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 判断是否有空内容
	 */
	public boolean showEmptyDescriptionToast(){
		// Returns true only with at least one attachment and a non-blank description. The first
		// check that fails shows its toast.
		boolean flag = false;
		if(mAttachments.size() == 0){
			ToastHelper.showToast(_this, "作品集中上传至少一张作品！");
		}else if(edtv_description.getText().toString().trim().equals("")){
			ToastHelper.showToast(_this, "请填写作品描述！");
		}else{
			flag = true;
		}
		return flag;
	}
	
	/**
	 * The dialog is built on every call but shown only when photos exist. With none, the activity
	 * finishes at once.
	 */
	public void showFinishEnsureDialog(){
		final CMCPSystemDialog dialog_Cancel = CMCPSystemDialog.getCMCPSystemDialog(_this,
				CMCPSystemDialog.DIALOG_STRING, false);
		dialog_Cancel.setContent("作品集尚未提交，确定退出吗？");
		dialog_Cancel.setTitle_string("提示");
		dialog_Cancel.setRightBtListenerAndValue("确定", new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog_Cancel.dismiss();
				_this.finish();
			}
		});
		dialog_Cancel.setLeftBtListenerAndValue("取消", new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog_Cancel.dismiss();
			}
		});
		if(mAttachments != null && mAttachments.size() > 0){
			dialog_Cancel.show();
		}else{
			_this.finish();
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through the same exit confirmation as the back button.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			showFinishEnsureDialog();
		}
		return false;
	}
	
	/**
	 * The outcome travels from doInBackground to onPostExecute through the resp field, because
	 * doInBackground always returns null. Each failure path replaces resp with a state-false
	 * response and a message.
	 */
	class SubmitVoteAsync extends AsyncTask<Void, Void, Boolean>{
		
		List<NativeOperatorTable> operaterList = null;
		private List<T_Attachment> attachments;
		private Resp<List<Integer>> resp ;
		private CMCPSystemDialog cmcpDialog;
		
		public SubmitVoteAsync(List<T_Attachment> attachments) {
			this.attachments=attachments;
		}

		@Override
		protected void onPreExecute() {
			cmcpDialog=CMCPSystemDialog.getCMCPSystemDialog(_this, CMCPSystemDialog.DIALOG_PROGRESS, false);
			cmcpDialog.setContent(_this.getResources().getString(R.string.hold_on));
			cmcpDialog.show();
			super.onPreExecute();
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			// The collection carries user, theme and description. There is one T_WRK_Works per
			// attachment, each holding only user and theme.
			SubmitVoteDataEntity _submitVoteDate= new SubmitVoteDataEntity();
			T_WRK_Collections _Collections = new T_WRK_Collections();
			_Collections.setUsersID(mUserId);
			_Collections.setThemeActivitiesID(mThemeId);
			_Collections.setIntroduction(edtv_description.getText().toString());
			ArrayList<T_WRK_Works> _WorksList =  new ArrayList<T_WRK_Works>();
			for (int i = 0; i < mAttachments.size(); i++) {
				T_WRK_Works _works= new T_WRK_Works();
				_works.setUsersID(mUserId);
				_works.setThemeActivitiesID(mThemeId);
				_WorksList.add(_works);
			}
			try {
				_submitVoteDate.setT_Collections(_Collections);
				_submitVoteDate.setT_WorksList(_WorksList);
				resp=qxtApp.customQxtExchange.sendRequestObject(_submitVoteDate,
						"/Photography/SubmitBasicInfo","POST",new TypeToken<List<Integer>>(){}.getType());
				// A successful response with no IDs is turned into a failure with a generic
				// message.
				if (resp!=null&&resp.getState() ) {
					if (resp.getData()==null||resp.getData().size()==0) {
						resp=new Resp<List<Integer>>();
						resp.setState(false);
						resp.setErrorMessage("上传失败，请重新上传！");
						Log.d(TAG, "作品ID返回为空");
						return null;
					}
					// Attachment i is owned by the ID at index i of the response. The response is
					// therefore expected to list at least as many IDs as attachments, in the same
					// order as the works. Each attachment waits 500 ms before its chunks are
					// built.
					if (attachments != null && attachments.size() > 0) {
						for(int i=0;i<attachments.size();i++){
							try {
								Thread.currentThread().sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							T_Attachment attachment=attachments.get(i);
							attachment.setOwnerObjectId(resp.getData().get(i));
							if (attachment != null) {
			    				// 这里进行文件流转换
			    				operaterList = proFile(attachment);
			    			}
							ExchangeParameter parameter = new ExchangeParameter();
			    			parameter.userId = mUserId;
			    			// Chunks are posted in order. The first chunk that fails ends the
			    			// whole submission with the server's message, and uploads that already
			    			// succeeded stay sent.
			    			for (int j = 0; j < operaterList.size(); j++) {
			    				NativeOperatorTable tempSubmit = operaterList.get(j);
			    				Resp<String> respPhotoStream = qxtApp.customQxtExchange
			    						.sendRequestObject(tempSubmit.getOperatorContent(),
			    								"/Photography/UploadImg", "POST", String.class);
			    				if (!respPhotoStream.getState()) {
			    					resp = new Resp<List<Integer>>();
			    					resp.setState(respPhotoStream.getState());
			    					resp.setErrorMessage(respPhotoStream.getErrorMessage());
			    					return null;
			    				}
			    			}
			    		
						}
					}
				}
			} catch (ApplicationException e) {
				e.printStackTrace();
				resp = new Resp<List<Integer>>();
				resp.setState(false);
				String err = e.getMessage();
				if (err.length() >= 48) {
					err = err.substring(48);
				}
				resp.setErrorMessage(err);
			} catch (IOException e) {
				e.printStackTrace();
				resp = new Resp<List<Integer>>();
				resp.setState(false);
				resp.setErrorMessage(e.getMessage());
			}
			return null;
		}
		
		/**
		 * A resp that is still null, for example when the server returned none, is treated as a
		 * failure with a generic message.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			cmcpDialog.dismiss();
			if (resp == null) {
				resp = new Resp<List<Integer>>();
				resp.setState(false);
				resp.setErrorMessage("上传失败，请重新上传！");
			}
			if (resp.getState()) {
				dialog_APN = CMCPSystemDialog.getCMCPSystemDialog(_this, CMCPSystemDialog.DIALOG_STRING, false);
				dialog_APN.setContent("您上传照片已成功，并已进入审核流程，感谢您的参与！");
				dialog_APN.setTitle_string("提示");
				dialog_APN.setMiddleBtListenerAndValue("确定",new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
					dialog_APN.dismiss();
					// With from = 0, the user is sent to MySheyinListActivity for the same theme.
					// Otherwise the caller receives result code 123. Both cases finish this
					// activity.
					if(from == 0){
						Intent intent = new Intent(_this,MySheyinListActivity.class);
						intent.putExtra("mThemeId", mThemeId);
						startActivity(intent);
						_this.finish();
					}else{
						setResult(123);
						_this.finish();
					}
					
						
					}
				});
				dialog_APN.show();
			}else {
				dialog_APN = CMCPSystemDialog.getCMCPSystemDialog(_this, CMCPSystemDialog.DIALOG_STRING, false);
				dialog_APN.setContent("提交失败，"+resp.getErrorMessage());
				dialog_APN.setTitle_string("提示");
				dialog_APN.setMiddleBtListenerAndValue("确定",new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
					dialog_APN.dismiss();
						
					}
				});
				dialog_APN.show();
			}
			

			super.onPostExecute(result);
		}
		
	}
	
	/**
	 * Splits one attachment's file into chunks of at most section_len bytes and returns one
	 * NativeOperatorTable per chunk. Each chunk holds the attachment as JSON with that chunk's
	 * Base64 data and start position. A missing file or a null attachment gives an empty list.
	 */
	public List<NativeOperatorTable> proFile(T_Attachment attachment)
			throws IOException {
		List<NativeOperatorTable> operaterList = new ArrayList<NativeOperatorTable>();// 最后生成的表List
		if (attachment != null) {
			offset = 0;
			fileSize = 0;
			isFileSizeEmpty = true;
			String filePath = attachment.getMobileFilePath();
			boolean isZoom = false;
			if (filePath != null) {
				// 进行文件压缩
				isZoom = new ImageZoom().imageZoom(filePath, filePath + "_Small");
			}
			File file;
			if (isZoom) {
				file = new File(filePath + "_Small");
			} else {
				file = new File(filePath);
			}
			if (file.exists()) {
				FileInputStream fis = new FileInputStream(file);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[section_len]; // 每次取200K的数据,可以进行设置
				int tempLen = 0;
				int count = 0;
				do {
					baos = new ByteArrayOutputStream();
					count = 0;
					// read may return fewer bytes than asked for, so this loop keeps filling the
					// buffer until it is full or the stream ends.
					while (count < section_len) {
						tempLen = fis.read(buffer, count, section_len - count);
						if (tempLen == -1) { // 如果已经读完了，跳出
							break;
						}
						count += tempLen;
					}
					fileSize += count;
					baos.write(buffer, 0, count);
					byte[] temp = baos.toByteArray();
					// The stream is reopened and skipped to the new offset, so the next pass
					// starts where this chunk ended.
					fis.close();
					baos.close();
					fis = new FileInputStream(file);

					// Example with a 500000-byte file: the chunks are 204800, 204800 and 90400
					// bytes, with start positions 0, 204800 and 409600.
					attachment.setCurrentPosition(offset);
					offset += count;
					fis.skip(offset);
					String fileBase64 = new String(Base64.encode(temp));
					attachment.setFileData(fileBase64);

					// On the last chunk, the position is overwritten with the total length, 500000
					// in the example. The file size is also set, because the reset above always
					// makes isFileSizeEmpty true.
					if (tempLen == -1) { // 如果已经读完了，跳出
						attachment.setCurrentPosition(offset);
						if (isFileSizeEmpty) {
							attachment.setFileSize(offset + "");
						}
					}

					// Gson leaves out null fields by default, so these fields do not appear in the
					// chunk JSON.
					attachment.setFilePath(null);
					attachment.setTableVersion(null);
					attachment.set_id(null);
					attachment.setState(null);
					attachment.setDisplayName(null);
					attachment.setIsNative(null);
					NativeOperatorTable nativeOperatorTable = new NativeOperatorTable();
					nativeOperatorTable.setTableName("T_Attachment");
					nativeOperatorTable
							.setCallMethod("BreakPointTransmission");
					// Serialized immediately because the same attachment object is changed again
					// for the next chunk. Each JSON string is a snapshot of this one chunk.
					nativeOperatorTable
							.setOperatorContent(convertObjtoJson(attachment));
					operaterList.add(nativeOperatorTable);
					// A file of exactly 409600 bytes fills two chunks without reaching end of
					// stream. It then yields a third, empty chunk at position 409600.
					if (tempLen == -1) { // 如果已经读完了，跳出
						fis.close();
						break;
					}
				} while (true);
			}
		}
		return operaterList;
	}
	
	/**
	 * A String is returned as it is, without JSON quoting, and other objects go through Gson. A
	 * null input or a serialization error gives null.
	 */
	public String convertObjtoJson(Object src) {
		Gson gson = new Gson();
		String requestBody = null;
		if (src != null) {
			try {
				if (src.getClass().equals(String.class)) {
					requestBody = src.toString();
				} else {
					requestBody = gson.toJson(src);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return requestBody;
	}
}
