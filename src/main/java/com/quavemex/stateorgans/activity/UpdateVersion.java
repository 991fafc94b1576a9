/*
 * Checks a version number published on the server against the installed versionCode and, when the
 * server's number is higher, offers to download and install a new package. A check method builds a
 * progress dialog (checkVersion also shows it) and hands an IHandle to HandlerClass. Its doHandle
 * reads ver.txt under downUrl, and its handleDone opens a confirm dialog whose button starts the
 * DownloadApk task. The task streams the file to mDownloadFile and reports percentages to the
 * shared progress bar; when it finishes, the package's signatures are compared with this app's
 * before the system installer is launched. Errors reach the user as short toasts through the
 * shared Handler.
 */
package com.quavemex.stateorgans.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quavemex.stateorgans.R;
import com.quavemex.util.CMCPSystemDialog;
import com.quavemex.util.exception.ApplicationException;
import com.quavemex.util.handle.HandlerClass;
import com.quavemex.util.handle.IHandle;
import com.quavemex.util.log.FileLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateVersion {

	private String filePath;
	private String apkBaseName;
	private String downUrl;
	private Context context;
	/**
	 * Progress dialog for the version check, created by either check method and cancelled by
	 * doHandle, getVersion, the confirm button and downLoaddown.
	 */
	CMCPSystemDialog checkBar;
	private ProgressBar pb1;
	private CMCPSystemDialog dialog;
	private int sVer;
	private Dialog pBar;
	/**
	 * Destination of the download, assigned by the confirm button just before DownloadApk starts;
	 * the task's downloading reads it, so the task must not run before it is set.
	 */
	private File mDownloadFile;
	/**
	 * Content length of the current download, written by DownloadApk.downloading on the worker
	 * thread and read by onProgressUpdate to build the size label; it stays at or below 0 when the
	 * server sends no length.
	 */
	long realSize = 0;
	private TextView tvsize;

	/**
	 * Built with the no-argument constructor, so it runs messages on the looper of the thread that
	 * constructs UpdateVersion; every message sent here must carry a String in obj, because
	 * handleMessage casts it for the toast.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	};
	
	
	/**
	 * Outcome of the last check, shared by both check methods: true means up to date or the check
	 * failed, and false means the server has a higher version.
	 */
	private boolean result = true;
	
	
	/**
	 * 升级初始化
	 * @param filePath 本地路径
	 * @param apkBaseName apk名称
	 * @param downUrl apk下载路径
	 * @param context 上下文对象
	 */
	public UpdateVersion(String filePath, String apkBaseName, String downUrl, Context context) {
		this.filePath = filePath;
		this.apkBaseName = apkBaseName;
		this.downUrl = downUrl;
		this.context = context;
	}

	/**
	 * needTellCustomerResult only decides whether an up-to-date result is announced with a toast;
	 * a newer version always leads to the confirm dialog.
	 */
	public void checkVersion(final int CHECK_DELAY_TIME, final boolean needTellCustomerResult) {
		checkBar=CMCPSystemDialog.getCMCPSystemDialog(context,CMCPSystemDialog.DIALOG_PROGRESS);
		checkBar.setCanceledOnTouchOutside(false);
		checkBar.setCancelable(true);
		checkBar.setContent("正在检测是否有新版本，请稍候...");
		checkBar.show();
		HandlerClass mh = new HandlerClass();
		mh.doHandle(new IHandle() {
			// Sends the error text through handler rather than toasting directly, so the toast
			// appears on the handler's looper whatever thread reports the error.
			@Override
			public void handleException(String handleAction, ApplicationException e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 1;
				msg.obj = "异常L:" + e.getMessage();
				handler.sendMessage(msg);

			}

			@Override
			public void handleDone(String handleAction, Object result) throws ApplicationException {
				// result is the Boolean returned by doHandle below, where false means the server
				// holds a newer version.
				boolean resultbln = (Boolean) result;

				if (!resultbln) {
					dialog = CMCPSystemDialog.getCMCPSystemDialog(context,CMCPSystemDialog.DIALOG_STRING,false);
					dialog.setContent("发现新版本，请更新！");
					dialog.setTitle_string("系统更新");
					dialog.setRightBtListenerAndValue("确定", new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							// doHandle may already have cancelled the check dialog, so it is
							// cancelled here only if it is still showing.
							if(checkBar!=null){
								if(checkBar.isShowing()){
									checkBar.cancel();
								}
							}
							pBar = new Dialog(context,R.style.selectorDialog);
							
							// Casting context to Activity means this class must be built with an
							// Activity, not an application context, or this button throws
							// ClassCastException.
							LayoutInflater inflater = ((Activity) context).getLayoutInflater();
							View layout = inflater.inflate(R.layout.downverdialog,
									(ViewGroup) ((Activity) context).findViewById(R.id.edit_dialog)); 
							
							pb1=(ProgressBar)layout.findViewById(R.id.pb1);
							tvsize=(TextView)layout.findViewById(R.id.tvsize);
							// The size label is hidden here and nowhere made visible again;
							// onProgressUpdate only changes its text.
							tvsize.setVisibility(View.INVISIBLE);
							pb1.setMax(100);
							pb1.setScrollBarStyle(1);
							pBar.setContentView(layout);
							pBar.setCancelable(false);
							pBar.show();
							
							// Example: downUrl "base" and apkBaseName "app" give "base/app.zip",
							// saved as filePath followed directly by "app.apk" with no separator
							// added, so filePath has to carry its own trailing separator.
							String url = downUrl + "/" + apkBaseName + ".zip";
							System.out.println("下载url" + url);
							String filestr = filePath + apkBaseName + ".apk";
							mDownloadFile = new File(filestr);
							new DownloadApk(url).execute();
						}
					});
					dialog.show();
				} else {
					if (needTellCustomerResult)
						Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void doHandlePrepare(String handleAction) {
			}

			@Override
			public Object doHandle(String handleAction) throws ApplicationException {
				// 从服务器获得服务器软件版本号
				try {
						// getVersion returns 0 when ver.txt is empty or could not be read, so the
						// comparison below then treats the app as current.
						sVer = getVersion(downUrl + "/ver.txt");
						PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
						int myVer = info.versionCode;

						// Example: installed versionCode 5 against server 6 gives false, which
						// handleDone turns into the update dialog; 6 against 6 gives true.
						result = (myVer >= sVer ? true : false);
						checkBar.cancel();
						Log.v("============", myVer + "=====" + sVer);
				} catch (Exception e) {
					checkBar.cancel();
					// A failed check counts as up to date, so no download dialog is offered after
					// an error.
					result = true;
					handleException(handleAction, new ApplicationException(e));
				}

				return result;
			}
		});
	}
	/**
	 * 检测版本，不显示检测进度框
	 */
	public void checkVersionNoTiShi(final int CHECK_DELAY_TIME, final boolean needTellCustomerResult) {
		// Same flow as checkVersion, except that checkBar is configured but never shown and the
		// size label keeps the visibility set in its layout.
		checkBar=CMCPSystemDialog.getCMCPSystemDialog(context,CMCPSystemDialog.DIALOG_PROGRESS);
		checkBar.setCanceledOnTouchOutside(false);
		checkBar.setCancelable(true);
		checkBar.setContent("正在检测是否有新版本，请稍候...");
		HandlerClass mh = new HandlerClass();
		mh.doHandle(new IHandle() {
			@Override
			public void handleException(String handleAction, ApplicationException e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 1;
				msg.obj = "异常L:" + e.getMessage();
				handler.sendMessage(msg);

			}

			@Override
			public void handleDone(String handleAction, Object result) throws ApplicationException {
				boolean resultbln = (Boolean) result;
				if (!resultbln) {
					dialog = CMCPSystemDialog.getCMCPSystemDialog(context,CMCPSystemDialog.DIALOG_STRING,false);
					dialog.setContent("发现新版本，请更新！");
					dialog.setTitle_string("系统更新");
					dialog.setRightBtListenerAndValue("确定", new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							if(checkBar!=null){
								if(checkBar.isShowing()){
									checkBar.cancel();
								}
							}
							pBar = new Dialog(context,R.style.selectorDialog);
							LayoutInflater inflater = ((Activity) context).getLayoutInflater();
							View layout = inflater.inflate(R.layout.downverdialog,
									(ViewGroup) ((Activity) context).findViewById(R.id.edit_dialog)); 
							  
							pb1=(ProgressBar)layout.findViewById(R.id.pb1);
							tvsize=(TextView)layout.findViewById(R.id.tvsize);
							pb1.setMax(100);
							pb1.setScrollBarStyle(1);
							pBar.setContentView(layout);
							pBar.setCancelable(false);
							pBar.show();
								
							String url = downUrl + "/" + apkBaseName + ".zip";
							String filestr = filePath + apkBaseName + ".apk";
							mDownloadFile = new File(filestr);
							new DownloadApk(url).execute();
						}

						
					});
					dialog.show();
				} else {
					if (needTellCustomerResult)
						Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void doHandlePrepare(String handleAction) {
			}
			
			@Override
			public Object doHandle(String handleAction) throws ApplicationException {
				// 从服务器获得服务器软件版本号
				try {
						sVer = getVersion(downUrl + "/ver.txt");
						PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0); 
						int myVer = info.versionCode; 
						result = (myVer >= sVer ? true : false);
						checkBar.cancel();
						Log.v("============", myVer + "=====" + sVer);
				} catch (Exception e) {
					checkBar.cancel();
					result = true;
					handleException(handleAction, new ApplicationException(e));
				}

				return result;
			}
		});
	}
	
	/**
	 * 尝试更新
	 */
	private void tryToUpdate() {
		// Reached from DownloadApk when no OutOfMemoryError was flagged; the signature check runs
		// first, so the installer intent is sent only for a package that passes it.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(filePath + "/" + apkBaseName + ".apk");
		if (!isSignedLikeThisApp(file)) {
			Toast.makeText(context, "安装包校验失败", Toast.LENGTH_LONG).show();
			return;
		}
		Uri uri = Uri.fromFile(file);
		
		// The package-archive MIME type makes ACTION_VIEW resolve to the system package installer.
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);

	}

	/**
	 * Accepts the archive only when it parses, carries at least one signature, declares this app's
	 * package name, and has a signature set equal to the installed app's; comparing sets ignores
	 * order and repeated entries.
	 */
	private boolean isSignedLikeThisApp(File file) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (own.signatures == null) {
				return false;
			}
			// HashSet equality relies on Signature.equals, which compares the raw signature bytes.
			return new HashSet<Signature>(Arrays.asList(own.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			// If this app's own package cannot be found, the result is a mismatch rather than an
			// error.
			return false;
		}
	}
		
	/**
	 * Only the name part of saveFile is used, because openFileOutput writes into the app's private
	 * files directory whatever directory saveFile names; any failure is rethrown wrapped in
	 * ApplicationException.
	 */
	private void downloading(String url, String saveFile) throws ApplicationException {
		HttpClient httpClient;
		HttpGet httpGet;
		HttpResponse httpResponse;
		HttpEntity httpEntity;
		FileOutputStream fileOutputStream = null;
		try {
			httpClient = new DefaultHttpClient();
			httpGet = new HttpGet(url);
			httpResponse = httpClient.execute(httpGet);
			httpEntity = httpResponse.getEntity();
			 @SuppressWarnings("unused")
			long len= httpEntity.getContentLength();
			InputStream is = httpEntity.getContent();
			
			if (is != null) {
				File file = new File(saveFile);

				fileOutputStream = context.openFileOutput(file.getName(), context.MODE_WORLD_READABLE);
				// Copies in 1 KB blocks until read returns -1 at the end of the stream.
				byte buf[] = new byte[1024];
				int ch = -1;
				while ((ch = is.read(buf)) != -1) {
					fileOutputStream.write(buf, 0, ch);
				}
			}
			fileOutputStream.flush();
			if (fileOutputStream != null) {
				fileOutputStream.close();
			}
		} catch (Exception e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * Posts to handler, so cancelling checkBar and starting installation run on the handler's
	 * looper rather than on the caller's thread.
	 */
	private void downLoaddown() {

		handler.post(new Runnable() {
			public void run() {
				checkBar.cancel();
				update();
			}
		});
	}

	/**
	 * Same signature check and installer launch as tryToUpdate.
	 */
	private void update() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(filePath + "/" + apkBaseName + ".apk");
		if (!isSignedLikeThisApp(file)) {
			Toast.makeText(context, "安装包校验失败", Toast.LENGTH_LONG).show();
			return;
		}
		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 获取版本号
	 */
	private int getVersion(String UrlVerSion) throws HttpException {
		// Reads the whole body with its lines joined without separators, drops the first character
		// and parses the rest as an int; for example a body of "V12" yields 12. A network error is
		// toasted through handler and leaves the buffer empty, which gives 0. A single-character
		// body, or one that is not numeric after the first character, throws
		// NumberFormatException, and the catch in doHandle turns that into an up-to-date result.
		StringBuffer stringBuffer = new StringBuffer();
		InputStreamReader input;
		BufferedReader buffer = null;
		try {
			URL url = new URL(UrlVerSion);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setConnectTimeout(10000);
			urlConnection.connect();
			input = new InputStreamReader(urlConnection.getInputStream());
			buffer = new BufferedReader(input);
			String inputLine = null;
			while (((inputLine = buffer.readLine()) != null)) {
				stringBuffer.append(inputLine);
			}

		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = "异常" + e.getMessage();
			handler.sendMessage(msg);
			checkBar.cancel();
			e.printStackTrace();
		}finally{
			if(buffer!=null){
				try {
					buffer.close();
				} catch (Exception e) {
					checkBar.cancel();
					e.printStackTrace();
				}
			}
		}
		
		return stringBuffer.toString().length() != 0 ? Integer.parseInt(stringBuffer.toString().substring(1)) : 0;

	}
	/**
	 * Runs the download off the UI thread; onPreExecute and onPostExecute show and close pBar, and
	 * the OOM flag set in downloading decides in update whether to install the package or ask the
	 * app to exit.
	 */
	private class DownloadApk extends AsyncTask<Void, Integer, Void>{
		private String apkUrl;
		private boolean OOM = false;
		
		public DownloadApk(String apkUrl) {
			this.apkUrl = apkUrl;
		}
		/**
		 * downloading already catches I/O errors and OutOfMemoryError itself, so after those
		 * failures the task still reaches onPostExecute and any partial or missing file goes on to
		 * the signature check.
		 */
		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				downloading();
			} catch (HttpException e) {
				FileLog.fLogException("UpdateVersion 193"+e);
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			if(pBar!=null)
				pBar.cancel();
			update();
		}
		
		@Override
		protected void onPreExecute() {
			if(pBar!=null)
				pBar.show();
			
		}
		/**
		 * After an OutOfMemoryError this clears the flag, closes the dialog, shows a toast and
		 * broadcasts an intent with action "exit"; otherwise installation goes on through
		 * tryToUpdate.
		 */
		private void update(){
			if(OOM){
				OOM= false;
				if(pBar!=null){
					pBar.cancel();
				}
				TispToastFactory.getToast(context, "手机内存不足，请退出程序重试！").show();
				Intent exitIntent = new Intent();
	            exitIntent.setAction("exit");
	            context.sendBroadcast(exitIntent);
			}else{
				tryToUpdate();
			}
		}
		/**
		 * 下载文件
		 */
		@SuppressWarnings("resource")
		private void downloading() throws HttpException {
			// Streams apkUrl to mDownloadFile in 50 KB blocks and publishes a percentage after
			// each block.
			HttpClient httpClient;
			HttpGet httpGet;
			HttpResponse httpResponse;
			HttpEntity httpEntity;
			FileOutputStream fileOutputStream = null;
			InputStream is = null;
			try {
				httpClient = new DefaultHttpClient();
				httpGet = new HttpGet(apkUrl);
				httpResponse = httpClient.execute(httpGet);
				httpEntity = httpResponse.getEntity();
				long len =  httpEntity.getContentLength();
				// Kept in the outer field so that onProgressUpdate can show the total size.
				realSize = len;
				System.out.println("len="+len);
				is = httpEntity.getContent();
				if (is != null) {
					fileOutputStream = new FileOutputStream(mDownloadFile);
					byte buf[] = new byte[1024*50];
					int ch = -1;
					int process = 0;
					while ((ch = is.read(buf)) != -1) {						
						fileOutputStream.write(buf, 0, ch);
						process += ch;
						// The 100L keeps the multiplication in long arithmetic, so large downloads
						// cannot overflow int; for example len 2,000,000 and process 512,000 give
						// 25. An unknown length (0 or negative) reports 0.
						int size = len > 0 ? (int) (process * 100L / len) : 0;
						publishProgress(size);
					}
				}
				fileOutputStream.flush();
				fileOutputStream.close();
			} catch (ClientProtocolException e) {
				FileLog.fLogException("UpdateVersion 260"+e);
				e.printStackTrace();
			} catch (IOException e) {
				FileLog.fLogException("UpdateVersion 263"+e);
				e.printStackTrace();
			}catch(java.lang.OutOfMemoryError e){
				// Only recorded here; onPostExecute reads the flag through update.
				OOM = true;
				FileLog.fLogException("UpdateVersion 329"+e);
				e.printStackTrace();
			}finally{
				// The finally block runs after every outcome, so the streams are closed and pBar
				// is dismissed even when the copy fails.
				if(pBar!=null)
					pBar.cancel();
				if (fileOutputStream != null) {
					try {
						fileOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}		
		}

		/**
		 * Trims trailing zeros and then a trailing dot, but only when the string has a dot after
		 * its first character; for example 2.50 becomes 2.5, 3.00 becomes 3, and 100 is left
		 * unchanged.
		 */
		public   String subZeroAndDot(String s){      
		    if(s != null && s.indexOf(".") > 0){      
		        s = s.replaceAll("0+?$", "");//去掉多余的0      
		        s = s.replaceAll("[.]$", "");//如最后一位是.则去掉      
		    }      
		    return s;      
		} 


		/**
		 * Runs on the UI thread for each value passed to publishProgress.
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
			pb1.setProgress(values[0]);
			// A realSize of 0 or less means no length is known, so the label is left
			// unchanged.
			if(0<realSize&&tvsize!=null){
				// Sizes are counted in whole kilobytes, and megabytes are used only above 1024 K;
				// for example a realSize of 3,145,728 gives 3072 K, which is formatted as 3.00 and
				// trimmed to "3 M", while exactly 1,048,576 shows as "1024 K".
				long realK = realSize/1024;
				if(realK>(1*1024)){
					double realM = realK/1024D;
					DecimalFormat df = new DecimalFormat("0.00");
					tvsize.setText("文件大小："+subZeroAndDot(df.format(realM))+" M");
				}
				else{
					tvsize.setText("文件大小："+realK+" K");
				}
			}
			
		}
		
	}
}
