/*
 * Full-screen camera capture activity. onCreate reads the target directory and file name from the
 * launching Intent's "dataDir" and "photoName" extras. It shows a Preview surface, and each tap on
 * it calls takePicture with this activity as the JPEG callback. Preview opens the camera when its
 * surface is created, picks a picture size and starts preview when the surface changes, and
 * releases the camera when it is destroyed; it shares mCamera with the activity. onPictureTaken
 * keeps the bytes, notifies the static handler, writes the file, returns RESULT_OK with the
 * original Intent and finishes.
 */
package com.quavemex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Toast;

import com.quavemex.util.log.FileLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 照相工具类
 * 
 */
public class PhotoUtilActivity extends Activity implements
		SurfaceHolder.Callback, PictureCallback {
	/**
	 * 照片保存的目录
	 * */
	String dataDir = "";
	/**
	 * 系统返回的data
	 * **/
	byte[] data;
	/**
	 * 图片名称
	 * */
	private String photoName;

	/**
	 * 照片路径
	 * */
	private String photoFilePath;
	private Preview mPreview;
	/**
	 * mCamera is set by Preview.surfaceCreated. It is null before that, after surfaceDestroyed,
	 * and after a failed setPreviewDisplay; a tap while it is null is caught by the click
	 * handler's try and shown as a toast.
	 */
	Camera mCamera;
	/**
	 * 用于通知Activit的Handleer
	 * */
	public static Handler handler;
	/**
	 * The field is static, so the sizes from the last surfaceChanged are visible through
	 * getSizesList on any instance. It is null until the first surfaceChanged with an open camera.
	 */
	private static List<Size> sizesList;

	public List<Size> getSizesList() {

		return sizesList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏

		// Without mounted storage the activity finishes without setting a result, so the caller
		// receives RESULT_CANCELED.
		if (!checkSDCard()) {
			Toast.makeText(this, "sd卡不存在", Toast.LENGTH_SHORT).show();
			finish();
		} else {

			dataDir = getIntent().getStringExtra("dataDir"); // 照片保存的目录
			photoName = getIntent().getStringExtra("photoName");
			photoFilePath = dataDir;
			mPreview = new Preview(this);
			setContentView(mPreview);
			mPreview.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// get an image from the camera
					try {
						mCamera.takePicture(null, null, null,
								PhotoUtilActivity.this);
					} catch (Exception e) {
						Toast.makeText(PhotoUtilActivity.this, "照相机不可用",
								Toast.LENGTH_LONG).show();
					}
				}
			});

		}
	}

	/**
	 * 判断sd卡是否存在
	 * 
	 * @return
	 */
	private boolean checkSDCard() {
		return android.os.Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * 判断文件是否位于目录之内
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		// Canonical paths resolve ".." and symbolic links. The added trailing separator stops a
		// sibling from matching: a file under "a/bc" does not count as inside "a/b".
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * 获取数据
	 * **/
	public void getDate(MediaDateInterface mid) {
		// Passes on the bytes from the last capture on this instance, or null if no picture has
		// been taken yet.
		mid.getPhotDate(data);
	};

	/** 拍照接口回调 */
	public void onPictureTaken(byte[] data, Camera camera) {
		// The bytes are stored and message 0 is sent before storage is checked, so the handler is
		// notified even when saving later fails.
		this.data = data;
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
		if (!checkSDCard()) {
			Toast.makeText(this, "sd卡不存在", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			System.out.println("data=" + data.length);
			BufferedOutputStream bos = null;
			try {
				File destDir = null;
				System.out.println("photoFilePath=" + photoFilePath);
				System.out.println("photoName=" + photoName);
				destDir = new File(photoFilePath);
				// The result of mkdirs is not checked. If the directory is still missing, opening
				// the stream throws and the catch shows the save-failure toast.
				if (!destDir.exists()) {
					destDir.mkdirs();
				}

				File file = new File(photoFilePath + "/" + photoName);
				// A photoName that resolves outside destDir, such as "../x.jpg", throws here. That
				// IOException goes to the same catch as any write failure.
				if (!isInsideDir(destDir, file)) {
					throw new IOException("照片路径无效: " + photoName);
				}
				FileOutputStream fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);

				bos.write(data);

				FileLog.fLogDebug("拍摄完毕---拍摄完毕---");

				// finish only schedules the end of the activity, so the finally block still closes
				// bos afterwards.
				setResult(Activity.RESULT_OK, getIntent());

				finish();

			} catch (Exception e) {
				FileLog.fLogException(e);
				FileLog.fLogException(e);
				Toast.makeText(this, "照片保存失败", Toast.LENGTH_LONG).show();

			} finally {
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {

						FileLog.fLogException(e);
					}
				}
			}
			// Preview is restarted so the user can tap again after a failed save. On success the
			// activity is already finishing.
			try {
				camera.startPreview();
			} catch (Exception e) {
				FileLog.fLogException(e);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("onActivityResult=");
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * These callbacks on the activity itself do nothing. Preview registers itself as the holder
	 * callback and does all the camera work.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	// ----------------------------------------------------------------------

	class Preview extends SurfaceView implements SurfaceHolder.Callback {
		SurfaceHolder mHolder;

		Preview(Context context) {
			super(context);
			// Install a SurfaceHolder.Callback so we get notified when the
			// underlying surface is created and destroyed.
			mHolder = getHolder();
			mHolder.addCallback(this);
			mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		/**
		 * If Camera.open throws, for example because the camera is in use, the user is told and
		 * the activity finishes without a result.
		 */
		public void surfaceCreated(SurfaceHolder holder) {
			Camera mCam = null;
			// The Surface has been created, acquire the camera and tell it
			// where
			// to draw.
			try {
				mCam = Camera.open();
				mCamera = mCam;
			} catch (Exception e) {
				Toast.makeText(PhotoUtilActivity.this, "照相机不可用",
						Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			try {
				mCamera.setPreviewDisplay(holder);
			} catch (IOException e) {
				// The camera is released and cleared when it cannot draw to this surface, so
				// surfaceChanged and surfaceDestroyed skip it.
				mCamera.release();
				mCamera = null;
			}
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			// Surface will be destroyed when we return, so stop the preview.
			// Because the CameraDevice object is not a shared resource, it's
			// very
			// important to release it when the activity is paused.
			if (mCamera != null) {
				// Releasing lets other apps open the camera. Setting mCamera to null tells the
				// click handler and surfaceChanged that it is gone.
				mCamera.stopPreview();
				mCamera.release();
				mCamera = null;
			}
		}

		/**
		 * Chooses from picture sizes despite its name. The first size with width 1024 wins at
		 * once; otherwise the size whose area is nearest 1,000,000 pixels wins. For example,
		 * 1280x720 (area 921,600, diff 78,400) beats 1600x1200 (area 1,920,000, diff 920,000).
		 */
		private Size getOptimalPreviewSize(List<Size> sizes) {
			
			int bestDiff = 0;
			Size best = null;
			for (int i = 0; i < sizes.size(); i++) {
				System.out.println("i=" + i);
				Size size = sizes.get(i);
				if (size.width == 1024) {
					best = size;
					break;
				}
				int diff = Math.abs((size.width * size.height) - 1000000);
				if (bestDiff == 0 || diff < bestDiff) {
					best = size;
					bestDiff = diff;
				}
			}
			return best;
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int w,
				int h) {
			// Runs only when a camera is open. The chosen size is applied as the picture size, not
			// the preview size, before preview starts.
			if (mCamera != null) {
				Size previewSize = null;
				Camera.Parameters parameters = mCamera.getParameters();

				// 获得所有可提供方法
				sizesList = parameters.getSupportedPictureSizes();
				System.out.println("可支持的类型" + sizesList.size());
				for (int i = 0; i < sizesList.size(); i++) {
					Size tempSize = sizesList.get(i);
					System.out.println("tempSize" + tempSize.height + "\t wight="
							+ tempSize.width);
				}
				previewSize = getOptimalPreviewSize(sizesList);

				// 设置拍照的宽
				parameters.setPictureSize(previewSize.width, previewSize.height);
				mCamera.setParameters(parameters);

				// Important: Call startPreview() to start updating the preview
				// surface. Preview must be started before you can take a
				// picture.
				try {
					// takePicture needs a running preview. A failure to start it is swallowed
					// here.
					mCamera.startPreview();
				} catch (Exception e) {
				}
			}
		}

	}

}
