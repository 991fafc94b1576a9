/*
 * Creates, copies and reads a small text file that holds an IP address. creatTXTFile runs on first
 * start: it makes the directory and file and writes the default address from ComConstants into the
 * file. readIPFromSDRootAndWriteToApplication copies a source file over the destination when the
 * source exists. In both of its branches it then reads the destination through readIPFromTXT, so
 * the value it returns always comes from the destination file. The two static File fields are
 * built once, when the class loads, from paths that DirsUtil returns.
 */
package com.quavemex.util;

import android.os.Environment;
import android.util.Log;

import com.quavemex.util.constants.ComConstants;
import com.quavemex.util.constants.DirsUtil;
import com.quavemex.util.log.FileLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

/**
 * 获取ip地址
 */
public class IPGainUtil {
	public final static String TAG = "IPGainUtil";
	/** 存放的ip */
	public static File IPFile = new File(DirsUtil.getSD_FILEPATH_IP());

	/** ip文件所在的目录 */
	public static File FilePath = new File(DirsUtil.getSD_DIRS());

	/**
	 * 用于刚开始进入的时候创建ip文件
	 */
	public static void creatTXTFile() {
		// The parent directory must exist first, because createNewFile throws IOException when the
		// parent is missing.
		if (!FilePath.exists()) {
			FilePath.mkdirs();
		}
		// Only a missing file is set up. An existing file keeps its contents, so the default
		// address is written just once.
		if (!IPFile.exists()) {
			try {
				/** 如果该文件不存在 则先建立 */
				IPFile.createNewFile();

				// When storage is not mounted, an empty ip_StateOrgans.txt is created under
				// AppFileDir if absent, and the address is written through FileWriter to IPFile's
				// path. When it is mounted, the address is written to IPFile through
				// FileOutputStream.
				boolean sdCardExist = Environment.getExternalStorageState()
						.equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
				if (!sdCardExist) {
					Log.d("方式?","内存方式"+ IPFile.getPath());
					// 存到内存的根
					File skinFile = new File(DirsUtil.AppFileDir + "/"
							+ "ip_StateOrgans.txt");
					if (!skinFile.exists()) {
						/**
						 * 创建文件
						 */
						skinFile.createNewFile();
					}
					String str = IPFile.getPath();
					try {
						// false opens in overwrite mode, not append mode, so the file ends up
						// holding only the default address.
						FileWriter fw = new FileWriter(str, false);
						fw.write(ComConstants.IPADDRESS);
						fw.flush();
						fw.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Log.d("方式?","SD  方式");
					// getBytes encodes with the platform default charset, the same one
					// readIPFromTXT uses to decode.
					FileOutputStream fos = new FileOutputStream(IPFile);
					fos.write(ComConstants.IPADDRESS.getBytes());
					fos.flush();
					fos.close();
				}
			} catch (IOException e) {

				e.printStackTrace();
				FileLog.fLogDebug("文件" + IPFile.getName() + "创建成功");
				FileLog.fLogException(e);

			}
		}

	}

	/**
	 * 读取保存的IP
	 * 
	 * @param sourcePath
	 *            需要读取的文件的路径
	 * @return
	 */
	public static String readIPFromTXT(String sourcePath) {
		// The result stays empty if the file is missing or a read fails. Both exceptions are
		// printed and swallowed, so callers never see an exception.
		String IP = "";
		/** 输出流 */
		ByteArrayOutputStream ops = new ByteArrayOutputStream();
		try {
			/** 输入流 */
			InputStream is = new FileInputStream(sourcePath);

			// The file is read in 1024-byte chunks. For example, a 15-byte file gives one read of
			// 15, then read returns -1 and the loop ends.
			byte[] buffer = new byte[1024];

			int length = -1;

			while ((length = is.read(buffer)) != -1) {
				System.out.println("写入length" + length);
				ops.write(buffer, 0, length);

			}

			// After the copy, the bytes are decoded with the default charset and trimmed, so a
			// trailing newline or trailing spaces in the file never reach the caller.
			ops.flush();
			ops.close();
			is.close();
			/** 这里是ip地址 */
			IP = ops.toString().trim();
			System.out.println("ip" + IP);
			return IP;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return IP;

	}

	/**
	 * 查看SD中是否存在ip文件，如果存在则读取数据并写入到本地的ip文件中
	 * 
	 * @param sourcePath
	 *            SD中的路径
	 * @param destPath
	 *            存放到本地的路径
	 * @return 如果SD中的文件不存在，则返回存放本地的文件的ip
	 */
	public static String readIPFromSDRootAndWriteToApplication(
			String sourcePath, String destPath) {
		String IP = "";
		// When the source exists, it overwrites destPath first, so the result reflects the source.
		// Otherwise the value already stored at destPath is returned.
		if (isExists(sourcePath)) {
			Log.d("111","111");
			readFileAndWriteFile(sourcePath, destPath);
			IP = readIPFromTXT(destPath);
		} else {
			Log.d("222"+sourcePath,"222"+destPath);
			IP = readIPFromTXT(destPath);
		}
		return IP;

	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param path
	 * @return
	 */
	private static boolean isExists(String path) {
		boolean flag = false;
		File f = new File(path);
		if (f.exists()) {// 判断是否存在
			flag = true;
		}
		return flag;
	}

	/**
	 * 将文件流 从一个文件写到另一个文件
	 * 
	 * @param sourcePath
	 * @param destPath
	 */
	public static void readFileAndWriteFile(String sourcePath, String destPath) {
		// destPath is opened, and so truncated, before sourcePath. If sourcePath cannot be opened,
		// the exception is logged and destPath is left empty.
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			fos = new FileOutputStream(destPath);
			is = new FileInputStream(sourcePath);
			byte[] buffer = new byte[1024];
			int length = -1;
			while ((length = is.read(buffer)) != -1) {
				fos.write(buffer, 0, length);
			}
			// The streams are closed here on success and again in finally. Closing an
			// already-closed stream does nothing, and any IOException there is ignored.
			fos.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) fos.close();
			} catch (IOException e) {
			}
			try {
				if (is != null) is.close();
			} catch (IOException e) {
			}
		}
	}

}
