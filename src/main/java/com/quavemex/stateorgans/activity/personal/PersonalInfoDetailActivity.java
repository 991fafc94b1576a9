/*
 * Shows the current user's name, mobile, office phone, QQ and avatar, lets each text field be
 * edited in another screen, and uploads a new avatar taken with the camera or picked from the
 * gallery. onCreate reads the T_UserBase passed in the intent, binds the views and fills them.
 * Edits come back through onActivityResult, which copies the returned field onto currUserInfo. For
 * a photo, onActivityResult builds a T_Attachment and starts SendPhototAsyn, whose background step
 * calls proFile to cut the file into Base64 JSON chunks and posts them one by one to
 * /PersonalCenter/UploadImg. If the upload fails, showDialog offers a retry with the same
 * attachment; PhotoUrl, offset and the other chunking fields are shared across these steps.
 */
package com.quavemex.stateorgans.activity.personal;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quavemex.adapter.tool.MyTextView;
import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.activity.frame.BaseActivity;
import com.quavemex.stateorgans.app.QXTApp;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.entity.T_Attachment;
import com.quavemex.stateorgans.entity.T_UserBase;
import com.quavemex.stateorgans.exchange.ComExchange;
import com.quavemex.stateorgans.table.NativeOperatorTable;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.Base64;
import com.quavemex.util.BitmapUtil;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.DateUtils;
import com.quavemex.util.ExchangeParameter;
import com.quavemex.util.constants.ComConstants;
import com.quavemex.util.exception.ApplicationException;
import com.quavemex.util.log.FileLog;
import com.quavemex.util.media.Action;
import com.quavemex.util.media.BaseDialog;
import com.quavemex.util.media.ImageZoom;
import com.quavemex.util.media.PhotoDialog;
import com.quavemex.util.photostore.ImageCallBack;
import com.quavemex.util.photostore.ImageLoader;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Title:修改个人信息
 */
public class PersonalInfoDetailActivity extends BaseActivity {

	private PersonalInfoDetailActivity _this;
	private MyTextView userName,userMobil,userPhone,userQQ;
	private T_UserBase currUserInfo = null;//当前用户
	private ImageView imbtn_photo;//头像
	private RelativeLayout _drawer;
	private PhotoDialog photoDialog;
	/**
	 * Path of the file proFile last read; onPostExecute decodes it for the avatar, or puts it back
	 * on the attachment after a failure.
	 */
	private String PhotoUrl = "";
	private QXTApp etomApp;
	/**
	 * Camera folder set by BT1; for request code 1, onActivityResult appends the file name to it
	 * to get the full path.
	 */
	private String strImgPath = "";
	/**
	 * Read in onCreate from shared settings under "userId", 0 if absent; sent as the upload's user
	 * id and as the attachment's creator.
	 */
	long userID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		_this = this;
		// 去除标题栏
		_this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		etomApp = (QXTApp) getApplication();
		setContentView(R.layout.personalinfodetail_activity);

		// The intent must carry a T_UserBase under "currUserInfo"; setData and every edit launcher
		// read from it.
		currUserInfo = (T_UserBase) getIntent().getExtras().get("currUserInfo");

		// Views must be bound before setData writes to them.
		findViewById();
		setData();
		userID=SharedConfiger.getLongValue(_this,"userId",0L);
		// photoDialog is needed later by showDialog when an upload fails.
		photoDialog = PhotoDialog.getInstance(_this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the drawer if it is open; otherwise the screen finishes with result code
		// 999, the same as the home button.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (_drawer.isShown()) {
				_drawer.setVisibility(View.GONE);
			} else {
				setResult(999);
				finish();
			}
		}
			return false;
		}
	
	public void findViewById() {
		imbtn_photo=(ImageView) findViewById(R.id.imbtn_photo);
		userName=(MyTextView) findViewById(R.id.userName);
		userMobil=(MyTextView) findViewById(R.id.userMobil);
		userPhone=(MyTextView) findViewById(R.id.userPhone);
		userQQ=(MyTextView) findViewById(R.id.userQQ);
		
		_drawer = (RelativeLayout) findViewById(R.id._drawer);
		this.findViewById(R.id.btn_home).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						if (_drawer.isShown()) {
							_drawer.setVisibility(View.GONE);
						} else {
							setResult(999);
							finish();
						}
					}
				});

		// Each tap toggles the drawer panel between shown and hidden.
		this.findViewById(R.id.submitSug_BT).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						if (_drawer.isShown()) {
							_drawer.setVisibility(View.GONE);
						} else {
							_drawer.setVisibility(View.VISIBLE);
						}
					}
				});
		
		findViewById(R.id.submitSug_BT).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (_drawer.isShown()) {
							_drawer.setVisibility(View.GONE);
						} else {
							_drawer.setVisibility(View.VISIBLE);
						}
					}
				});
	}
	
	/**
	 * Set by BT1 or by the gallery branch; the camera result needs it to find the saved file, so
	 * it must stay unchanged until onActivityResult runs.
	 */
	private String showimageFileName;
	/* 拍照 */
	public void BT1(View view) {
		String timeName = DateUtils.getNowDateForName();
		// Gives a name of the form "<user name>_头像 <time>.jpg".
		showimageFileName = currUserInfo.getUserName()+"_头像 "+ timeName+ ".jpg";
		
		Intent intentPhone = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		strImgPath = ComConstants.SD_PHOTOS+"/";// 存放照片的文件夹
		File file = new File(strImgPath);
		// The folder must exist before the camera can write the file into it.
		if (!file.exists()) {//不存在就创建文件夹
			file.mkdirs();
		}
		File file1 = new File(strImgPath, showimageFileName);// 用当前时间给取得的图片命名

		Uri uri = Uri.fromFile(file1);
		// EXTRA_OUTPUT makes the camera write the full image to this file rather than return it in
		// the result, so the result for request code 1 is read from disk.
		intentPhone.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intentPhone.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		startActivityForResult(intentPhone, 1);
	}

	/* 从相册读取 */
	public void BT2(View view) {
		//调用Action_Pick,实现从相册选择图片
		Intent i= new Intent(Intent.ACTION_PICK,
		MediaStore.Images.Media.EXTERNAL_CONTENT_URI);   
		// The chosen image comes back in onActivityResult under request code 4, as a content Uri
		// in data.
		startActivityForResult(i, 4);
		
	}

	
	public void setData(){
		
		
		String userNameData=currUserInfo.getUserName();
		// Mobile, QQ and office phone are stored encoded and pass through ComExchange.BaseDeCode
		// before display; the name is shown as stored.
		String userMobilData=ComExchange.BaseDeCode(currUserInfo.getPhone());
		String userQQData=ComExchange.BaseDeCode(currUserInfo.getQQ());
		String userPhoneData=ComExchange.BaseDeCode(currUserInfo.getOfficeTel());
		
		// An empty value shows the "暂无(点击添加)" placeholder; onActivityResult uses the same rule.
		userName.setText("".equals(userNameData)?"暂无(点击添加)":userNameData);
		userMobil.setText("".equals(userMobilData)?"暂无(点击添加)":userMobilData);
		userPhone.setText("".equals(userPhoneData)?"暂无(点击添加)":userPhoneData);
		userQQ.setText("".equals(userQQData)?"暂无(点击添加)":userQQData);
		
		//头像
		Bitmap _headPortrait = ImageLoader.getInstance(_this).loadImage(0, imbtn_photo,
				currUserInfo.getPhotoUrl(), new ImageCallBack() {

					@Override
					public void imageLoad(ImageView imageView, Bitmap bitmap) {
						if (bitmap != null)
							imageView.setImageBitmap(bitmap);
					}
				}, false);
		// A bitmap returned by loadImage is shown at once, and the default picture is used
		// otherwise; the callback sets the image later if it delivers a non-null bitmap.
		if (_headPortrait != null) {
			imbtn_photo.setImageBitmap(_headPortrait);
		} else {
			imbtn_photo.setImageDrawable(_this.getResources().getDrawable(R.drawable.contact_member_pic));
		}
	}
	
	/**
	 * Toggles the drawer the same way the submitSug_BT button does.
	 */
	public void userInfo(View view) {
		if (_drawer.isShown()) {
			_drawer.setVisibility(View.GONE);
		} else {
			_drawer.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Each of these four launchers sends the current user and a TYPE label to
	 * PersonalInfoEditActivity; onActivityResult applies an edited value when the result code is
	 * 91 to 94.
	 */
	public void userName(View view) {
		Intent it=new Intent(_this,PersonalInfoEditActivity.class);
		it.putExtra("currUserInfo", currUserInfo);
		it.putExtra("TYPE", "姓名");
		startActivityForResult(it, 1);
		
	}
	public void Phone(View view) {
		Intent it=new Intent(_this,PersonalInfoEditActivity.class);
		it.putExtra("currUserInfo", currUserInfo);
		it.putExtra("TYPE", "办公电话");
		startActivityForResult(it, 2);
		
	}
	public void userMobil(View view) {
		Intent it=new Intent(_this,PersonalInfoEditActivity.class);
		it.putExtra("currUserInfo", currUserInfo);
		it.putExtra("TYPE", "手机号");
		startActivityForResult(it, 3);
	}
	public void QQ(View view) {
		Intent it=new Intent(_this,PersonalInfoEditActivity.class);
		it.putExtra("currUserInfo", currUserInfo);
		it.putExtra("TYPE", "QQ");
		startActivityForResult(it, 4);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The switch tests resultCode, not requestCode: 91 is the name, 92 the office phone, 93
		// the mobile and 94 the QQ, each read from the "T_UserBase" extra. The encoded value is
		// stored on currUserInfo and its decoded form is shown, so later edit launches carry the
		// updated user.
		switch (resultCode) {
		case 91:
			T_UserBase tempUser0= (T_UserBase) data.getExtras().get("T_UserBase");
			String userNameData=tempUser0.getUserName();
			currUserInfo.setUserName(userNameData);
			userName.setText("".equals(userNameData)?"暂无(点击添加)":userNameData);
			break;
		case 92:
			T_UserBase tempUser1= (T_UserBase) data.getExtras().get("T_UserBase");
			String userPhoneData=ComExchange.BaseDeCode(tempUser1.getOfficeTel());
			currUserInfo.setOfficeTel(tempUser1.getOfficeTel());
			userPhone.setText("".equals(userPhoneData)?"暂无(点击添加)":userPhoneData);
			break;
		case 93:
			T_UserBase tempUser2= (T_UserBase) data.getExtras().get("T_UserBase");
			String userMobilData=ComExchange.BaseDeCode(tempUser2.getPhone());
			currUserInfo.setPhone(tempUser2.getPhone());
			userMobil.setText("".equals(userMobilData)?"暂无(点击添加)":userMobilData);
			break;
		case 94:
			T_UserBase tempUser3= (T_UserBase) data.getExtras().get("T_UserBase");
			currUserInfo.setQQ(tempUser3.getQQ());
			String userQQData=ComExchange.BaseDeCode(tempUser3.getQQ());
			userQQ.setText("".equals(userQQData)?"暂无(点击添加)":userQQData);
			break;
		default:
			break;
		}
		
		Log.d("onActivityResult", "resultCode-->"+resultCode);
		Log.d("onActivityResult", "requestCode-->"+requestCode);
		
		// 选择图片的返回
		if (resultCode == Activity.RESULT_OK) {// 判断是不是选择了图片.
			T_Attachment attachment=new T_Attachment();
			attachment.setCreateTime(DateUtils.getNowDate());//构建附件实体
			// The attachment id is a random number from 0 to 99999.
			int ints=new Random().nextInt(100000);
			attachment.setAttachment_ID(ints+"");
			Log.d("att.setAttachment_ID", "----->"+attachment.getAttachment_ID());
			attachment.setCreateUserId(userID+"");
			switch (requestCode) {
			case 1:// 拍照

				attachment.setFileName(showimageFileName);// 附件名

				// With the folder "<SD_PHOTOS>/" this becomes the full path of the file the camera
				// wrote.
				strImgPath = strImgPath + showimageFileName;
				attachment.setMobileFilePath(strImgPath);
				
				attachment.setFileExtension(".jpg");//附件后缀
				
				File fileImage = new File(strImgPath);//文件大小
				byte[] imgbytes = null;
				try {
					// The file is read only to learn its size; if reading fails, the size stays
					// unset and the upload still starts.
					imgbytes = BitmapUtil.readStream(new FileInputStream(fileImage));
				} catch (FileNotFoundException e) {
					FileLog.fLogException(e);
				} catch (Exception e) {
					FileLog.fLogException(e);
				}
				if (imgbytes != null) {
					attachment.setFileSize(imgbytes.length + "");
				}
				
				new SendPhototAsyn(null, attachment, null).execute();//提交
				break;
			case 4:// 相册
				 // A null data means no image came back, so nothing is uploaded.
				 if (data == null) {
					 Log.d("返回数据为空", "返回数据为空!!!");
	                  break;
	              }
				 
				 //得到图片的Uri
				 Uri selectedImage = data.getData();

		    	 //通过Uri，查询该图片的字符串
		    	 String[] filePathColumn = {MediaStore.Images.Media.DATA};
		    	 // The MediaStore DATA column gives the file system path of the picked image, and
		    	 // the upload reads that file directly.
		    	 Cursor cursor1 = getContentResolver().query(selectedImage, 
		    	         filePathColumn, null, null, null);
		    	 cursor1.moveToFirst();
		    	 int columnIndex = cursor1.getColumnIndex(filePathColumn[0]);
		    	 //图片路径
		    	 String lujin = cursor1.getString(columnIndex);
		    	 String timeName = DateUtils.getNowDateForName();
		    	 
		    	showimageFileName = currUserInfo.getUserName()+"_头像 "+ timeName+ ".jpg";
		    	 String photoName = showimageFileName;
		    	 
		    	 //打印出所截取的文件名称.bbb.png 或 bbb.jpeg 或 bbb.jpg等
		    		if(lujin!=null && lujin.lastIndexOf("/")!=-1){
		    			// For "/sdcard/DCIM/a.png" this yields "a.png"; a path without "/" keeps
		    			// the generated avatar name.
		    			photoName = lujin.substring(lujin.lastIndexOf("/"),lujin.length()).replaceFirst("/", "");
		    			FileLog.fLogDebug("文件 名："+photoName);
		    		}
		    	 cursor1.close();
		    	 attachment.setFileName(photoName);// 附件名
		    	 attachment.setDisplayName(photoName);
		    	 String diString=attachment.getDisplayName();
		    	 
		 		//打印出所截取的文件名称.bbb.png 或 bbb.jpeg 或 bbb.jpg等
		 		if(diString!=null && diString.lastIndexOf(".")!=-1){
		 			// From "a.png" the extension becomes ".png"; a name with no dot leaves the
		 			// extension unset.
		 			attachment.setFileExtension(diString.substring(diString.lastIndexOf("."),diString.length()));
		 			FileLog.fLogDebug("文件扩展名："+attachment.getFileExtension());
		 		}
		    	 
		    	 attachment.setMobileFilePath(lujin);
		    	 
		    	 attachment.setCreateTime(DateUtils.getNowDate());
		    	 
		    	 // A null path means the picked entry has no file, so the user is asked to choose
		    	 // again and nothing is sent.
		    	 if (lujin == null) {
		    		 Toast.makeText(_this, "该文件已被删除，请重新选择！", Toast.LENGTH_SHORT).show();
		    		 break;
		    	 }
		    	 File fileImage1 = new File(lujin);
					byte[] imgbytes1 = null;
					// A missing file stops here with the same message; other read errors still go
					// on to the upload.
					try {
						imgbytes1 = BitmapUtil.readStream(new FileInputStream(fileImage1));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						Toast.makeText(_this, "该文件已被删除，请重新选择！", Toast.LENGTH_SHORT).show();
						break;
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (imgbytes1 != null) {
						attachment.setFileSize(imgbytes1.length + "");
					}
					
					new SendPhototAsyn(null, attachment, null).execute();//提交
					break;
			default:
				break;
			}
		}
	}
		
	
	
	/*
	 * 异步提交服务
	 */
	class SendPhototAsyn extends AsyncTask<Integer, Void, Integer> {

		T_Attachment attachment = null;// 附件断点上传
		List<NativeOperatorTable> operaterList = null;
		Resp<String> resp;
		/**
		 * Set in doInBackground and read in onPostExecute, which runs on the UI thread after the
		 * background step ends.
		 */
		boolean isError = false;
		String ErrorMsg = "";
		CMCPSystemDialog progresSystemDialog;

		public SendPhototAsyn(List<NativeOperatorTable> operaterList,
				T_Attachment attachment, DialogInterface dialog) {
			this.operaterList = operaterList;
			this.attachment = attachment;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog stays up until onPostExecute dismisses it.
			progresSystemDialog = CMCPSystemDialog.getCMCPSystemDialog(_this,
					CMCPSystemDialog.DIALOG_PROGRESS, true);
			progresSystemDialog.setContent("正为您提交照片，请稍候");
			progresSystemDialog.show();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// proFile reads, resizes and Base64-encodes the whole file, so it runs here off the UI
			// thread.
			if (attachment != null) {
				try {
					operaterList = proFile(attachment);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			ExchangeParameter parameter=new ExchangeParameter();
			parameter.userId=userID;
			// Chunks are sent in order. The first failed reply or exception stops the loop, and
			// the failure reaches onPostExecute through isError and ErrorMsg. A null reply counts
			// as success. An empty chunk list counts as a failure.
			if (operaterList.isEmpty()) {
				isError = true;
			}
			for (int i = 0; i < operaterList.size(); i++) {
				NativeOperatorTable tempSubmit = operaterList.get(i);
				try {
					resp = qxtApp.customQxtExchange.sendRequestObject(
							tempSubmit.getOperatorContent(), "/PersonalCenter/UploadImg", "POST",
							String.class);
					if (resp != null) {
						if (!resp.getState()) {
							ErrorMsg = resp.getErrorMessage();
							isError = true;
							break;

						}
					}
				} catch (ApplicationException e) {
					e.printStackTrace();
					ErrorMsg = e.toString();
					FileLog.fLogException(e);
					isError = true;
					break;
				}
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progresSystemDialog != null && progresSystemDialog.isShowing())
				progresSystemDialog.dismiss();
			if (!isError) {
				Toast.makeText(_this, "上传成功！", Toast.LENGTH_SHORT).show();
				BitmapFactory.Options options = new BitmapFactory.Options();
				Log.i("chen", "============options=======" + options);
				// The avatar is decoded from PhotoUrl, the possibly resized file that proFile
				// read, so the new picture shows without reloading it from the server.
				Bitmap bm = BitmapFactory.decodeFile(PhotoUrl, options);
				imbtn_photo.setImageBitmap(bm);
				
				if (_drawer.isShown()) {
					_drawer.setVisibility(View.GONE);
				}
			} else {
				// The retry dialog gets the same attachment. The next line restores the mobile
				// path that proFile cleared, before the user can press 提交, so a retry can read the
				// file again.
				showDialog(photoDialog, attachment, null);
				Toast.makeText(_this, ErrorMsg + " 提交失败，请重试！",
						Toast.LENGTH_SHORT).show();
				attachment.setMobileFilePath(PhotoUrl);
			}
		}
	}

	public List<NativeOperatorTable> proFile(T_Attachment attachment)
			throws IOException {
		List<NativeOperatorTable> operaterList = new ArrayList<NativeOperatorTable>();
		
		// A null attachment gives an empty list, which doInBackground treats as a failure.
		if (attachment == null) {
			return operaterList;
		}
		// These fields are reset on each call because a retry runs proFile again on the same
		// activity.
		offset = 0;// 初始化文件指针
		fileSize = 0;// 初始化文件大小
		isFileSizeEmpty = true;// 文件大小为空
		String filePath = attachment.getMobileFilePath();// 文件路径

		// 文件压缩处理
		if (filePath != null) {
			ImageZoom imageZoom = new ImageZoom();
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			// inJustDecodeBounds reads only the width and height, without loading pixels. For a
			// 4000×3000 photo the long side of 4000 is over 1024, so the resized copy is sent; for
			// 800×600 the original file is sent.
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, bounds);
			// A picture whose long side is over 1024 pixels is resized into the photos folder, so
			// the user's own file is left as it is.
			String zoomPath = ComConstants.SD_PHOTOS + "/" + new File(filePath).getName();
			new File(ComConstants.SD_PHOTOS).mkdirs();
			if (Math.max(bounds.outWidth, bounds.outHeight) > 1024 && imageZoom.imageZoom(filePath, zoomPath))
				filePath = zoomPath;
		}
		File file = new File(filePath);// 文件
		if (file.exists()) {
			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Each chunk holds up to section_len bytes, 204800.
			byte[] buffer = new byte[section_len];
			int count = 0;// 当前指针位置
			int tempLen = 0;
			// The path is saved to PhotoUrl once, before the loop clears it. onPostExecute shows the
			// picture from PhotoUrl and puts it back on the attachment for a retry.
			PhotoUrl = filePath;
			do {
				count = 0;
				bos = new ByteArrayOutputStream();
				// read may return fewer bytes than asked, so it loops until the buffer is full or
				// the file ends; tempLen is left at -1 only when the end was reached.
				while (count < section_len) {
					tempLen = fis.read(buffer, count, section_len - count);
					if (tempLen == -1)// 文件已读完
						break;
					count += tempLen;// 计算当前读取长度
				}
				fileSize += count;
				bos.write(buffer, 0, count);
				byte[] temp = bos.toByteArray();
				// The stream is reopened and skipped to the new offset for each chunk, so the next
				// read starts right after this chunk.
				fis.close();
				bos.close();
				fis = new FileInputStream(file);

				// For a 500000-byte file the chunks hold 204800, 204800 and 90400 bytes, with
				// currentPosition 0, 204800 and, on the last chunk, 500000. A file of exactly
				// 409600 bytes gives a third, empty chunk, because the end is seen only on the
				// following read.
				attachment.setCurrentPosition(offset);// 上一次文件读到的位置
				offset += count;// 加上当前读取到的位置
				fis.skip(offset);// 跳到文件段
				String fileBase64 = new String(Base64.encode(temp));
				attachment.setFileData(fileBase64);// 文件内容

				NativeOperatorTable nativeOperatorTable = null;
				if (tempLen == -1) {// 文件已读完
					attachment.setCurrentPosition(offset);
					// isFileSizeEmpty is always true here after the reset, so the final chunk
					// carries the total byte count as fileSize; an empty file gives one chunk with
					// no data and fileSize "0".
					if (isFileSizeEmpty) {
						attachment.setFileSize(offset + "");// 文件大小
					}
				}
				// Local-only fields are cleared so the JSON carries just the upload data. Because
				// the same object is reused, each chunk's content is fixed when convertObjtoJson
				// turns it into a string.
				attachment.setMobileFilePath(null);
				attachment.setFilePath(null);
				attachment.setTableVersion(null);
				attachment.set_id(null);
				attachment.setOwnerObjectId(null);
				attachment.setState(null);
				attachment.setDisplayName(null);
				attachment.setIsNative(null);
				nativeOperatorTable = new NativeOperatorTable();
				nativeOperatorTable.setTableName("T_Attachment");
				nativeOperatorTable.setCallMethod("BreakPointTransmission");
				nativeOperatorTable.setOperatorContent(convertObjtoJson(attachment));
				operaterList.add(nativeOperatorTable);
			} while (tempLen != -1);
			fis.close();
		}
		return operaterList;
	}

	/**
	 * A String passes through unchanged and other objects go through Gson; null input or a Gson
	 * failure gives null.
	 */
	public String convertObjtoJson(Object src) {
		Gson gson = new Gson();
		String requestBody = null;
		try {
			if (src != null) {
				if (src.getClass().equals(String.class)) {
					requestBody = src.toString();
					return requestBody;
				} else {
					requestBody = gson.toJson(src);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestBody;
	}
	
	/**
	 * Only a PhotoDialog sets isDialogType to 1, and the field then stays 1 for later calls.
	 */
	public void showDialog(final BaseDialog basedialog, final T_Attachment attachment, Bitmap bMap) {
		if (basedialog instanceof PhotoDialog) {
			this.isDialogType = 1;
		}
		/*
		 * Action 接口，通过不同的模块进行过不同的行为处理
		 */
		Action action = new Action() {
			@Override
			public void positiveAction(DialogInterface dialog, int whichButton) {// 肯定
				StringBuilder _sbToast = new StringBuilder();
				_sbToast.append("正在提交");
				_sbToast.append("中...");
				_sbToast.append(",请稍等!");
				// Submit closes the dialog and starts a new upload task with the same attachment,
				// which proFile cuts into chunks again from offset 0.
				switch (isDialogType) {
				case 1:// 照片
				default:
					basedialog.destroyDialog(dialog);
					// 开始上传
					new SendPhototAsyn(null, attachment,dialog).execute();
					break;
				}
			}
			@Override
			public void neutralAction(DialogInterface dialog, int whichButton) {// 不置可否的行为
				// 播放录音
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Opens the attachment's file with an audio viewer, and only if the file exists.
				File file = new File(attachment.getMobileFilePath());
				if (file.exists()) {
					intent.setDataAndType(Uri.fromFile(file), "audio/*");// mp3、wav、midi、wma
					_this.startActivity(intent);
				}
			}
			@Override
			public void negativeAction(DialogInterface dialog, int whichButton) {// 不肯定
				basedialog.destroyDialog(dialog);
			}
			@Override
			public void initAction() {// 初始化
			}
		};
		// Only type 1 shows the dialog, with the buttons 提交 and 取消.
		switch (isDialogType) {
		case 1:// 照片
			photoDialog.init(_this, attachment, action, "提交", null, "取消", null, true);
			break;
		default:
			break;
		}
	}
	
	

	/**
	 * Upload chunk size in bytes: 200 × 1024 = 204800.
	 */
	private int section_len = 200 * 1024;
	/**
	 * Byte offset where the next chunk starts; proFile resets it on each call.
	 */
	private int offset = 0;
	private int fileSize = 0;
	/**
	 * proFile sets it to true before chunking, which lets the last chunk set fileSize.
	 */
	private boolean isFileSizeEmpty = false;
	int isDialogType = 0;//0音频；1照片
	
}
