/*
 * Writes debug lines to the Android log and appends exception text to one file per day under
 * ComConstants.SD_LOG, named fLog-yyyy-MM-dd.log. flog is the shared writer: each call reopens
 * that day's file in append mode, writes a timestamped line and closes it. clrLog deletes older
 * daily files and getLog lists recent ones, both by building file names from dates rather than
 * listing the folder.
 */
package com.quavemex.util.log;

import android.util.Log;

import com.quavemex.util.constants.ComConstants;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FileLog {
	/**
	 * Shared across threads, so flog formats under a lock on it, because SimpleDateFormat keeps
	 * internal state while formatting.
	 */
	public static SimpleDateFormat fmtLogTime = new SimpleDateFormat(
			"yyyy-MM-dd-HH:mm:ss");

	public static boolean isDebug = true;

	public static boolean isDebug() {
		return isDebug;
	}

	/**
	 * Static, so only one timing runs at a time; a second start overwrites the first.
	 */
	static long startTime, endTime;

	/**
	 * start wins if both flags are true, and nothing happens if both are false; a null Boolean
	 * throws on unboxing.
	 */
	public static void fLogDebugTime(Boolean start, Boolean end, String state) {
		if (start) {
			startTime = System.currentTimeMillis();
		} else if (end) {
			endTime = System.currentTimeMillis();
			fLogDebug(state + "所花时间:" + (endTime - startTime));
		}
	}

	public static String fnmDate() {

		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		return fmt.format(new Date(System.currentTimeMillis()));
	}

	public static void fLogDebug(String str) {
		if (isDebug()) {

			Log.d("flogDebug", str);
		}
	}

	public static void fLogException(Exception ex) {

		flog(ex.toString());
		StackTraceElement ext[] = ex.getStackTrace();

		if (ext != null) {
			// Each stack frame is a separate flog call, so the day's file is reopened once per
			// frame.
			for (int i = 0, len = ext.length; i < len; i++) {
				flog("ClassName" + ext[i].getClassName() + "FileName"
						+ ext[i].getFileName() + "LineNumber"
						+ ext[i].getLineNumber() + "MethodName"
						+ ext[i].getMethodName());

			}
		}
	}

	public static void flog(String str) {
		Log.d("fLogException", str);
		String fnm = ComConstants.SD_LOG + File.separator + "fLog-"
				+ fnmDate() + ".log";
		File path = new File(ComConstants.SD_LOG);
		if (!path.exists()) {
			path.mkdirs();
		}

		FileWriter stream = null;
		try {
			stream = new FileWriter(fnm, true);
			Date curDate = new Date(System.currentTimeMillis());
			String strDate;
			synchronized (fmtLogTime) {
				strDate = fmtLogTime.format(curDate);
			}
			// Strings shorter than two characters write a blank-line separator with no timestamp;
			// a null str throws inside the try and is only logged.
			if (str.length() < 2) {
				stream.write("\r\n\r\n");
				stream.flush();
				stream.close();
			} else {
				stream.write(strDate);
				stream.write("##");
				stream.write(str);
				stream.write("\r\n");
				stream.flush();
				stream.close();
			}
		} catch (Exception e) {
			Log.e("ActMap2 Err=", e.toString());
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					Log.e("ActMap2 Err=", e.toString());
				}
			}
		}
	}

	public static void fLogException(String str) {
		flog(str);
	}

	public static int clrLog(int keepDays) {
		int delCnt = 0;
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		// Example: keepDays 3 tries offsets -3 down to -12, so files from 3 to 12 days ago are
		// deleted and older ones stay.
		for (int i = keepDays * -1; i > (keepDays + 10) * -1; i--) {

			Calendar ca = Calendar.getInstance();
			ca.add(Calendar.DAY_OF_MONTH, i);

			String dt = fmt.format(ca.getTime());
			String fnm = ComConstants.SD_LOG + File.separator + "fLog-" + dt
					+ ".log";
			Log.i("del logfile", fnm);
			File fl = new File(fnm);
			if (fl.delete())
				delCnt++;
		}
		return delCnt;
	}
	public static File[] getLog(int keepDays) {
		// Entry 0 is today's file and entry i is the file from i days ago; these Files may not
		// exist, and a negative keepDays throws.
		File[] date = new File[keepDays];
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		for (int i = 0; i < keepDays; i++) {

			Calendar ca = Calendar.getInstance();
			ca.add(Calendar.DAY_OF_MONTH, -i);

			String dt = fmt.format(ca.getTime());
			String fnm = ComConstants.SD_LOG + File.separator + "fLog-" + dt
					+ ".log";
			Log.i("del logfile", fnm);
			File fl = new File(fnm);
			date[i] = fl;
		}
		return date;
	}

}
