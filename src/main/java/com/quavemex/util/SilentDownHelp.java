/*
 * Downloads attachments in the background one at a time and reports each result to a Handler.
 * addDownFile sends message 5 at once, then queues a task on a single-thread executor. The task
 * asks the exchange for the attachment address, prefixes a relative address with the OA server
 * address, fetches the stream and copies it into the downloads directory under the given name.
 * sendMessage wraps every result text in a one-element Object array. One lazily created instance
 * is shared by all callers.
 */
package com.quavemex.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.os.Handler;
import android.os.Message;

import com.quavemex.stateorgans.exchange.ComExchange;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.constants.DirsUtil;
import com.quavemex.util.constants.ComConstants;
import com.quavemex.util.log.FileLog;

/**
 * 后台下载附件。附件依次排队下载，结果通过handler通知界面：
 * 5 开始下载；1 下载完成，obj=Object[]{本地完整路径}；2 下载失败，obj=Object[]{提示信息}。
 * 文件保存为 下载目录 + 文件名。
 */
public class SilentDownHelp {

	private static SilentDownHelp instance;

	/** 单线程：附件按加入顺序逐个下载 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	private SilentDownHelp() {
	}

	/**
	 * @param isNotify
	 *            调用方均传false，不影响处理
	 */
	public static synchronized SilentDownHelp getInstance(boolean isNotify) {
		// getInstance is synchronized, so concurrent first calls still create one instance.
		if (instance == null) {
			instance = new SilentDownHelp();
		}
		return instance;
	}

	/**
	 * 加入一个附件下载
	 * 
	 * @param attachmentId
	 *            附件ID
	 * @param fileSize
	 *            附件大小（调用方传0，未使用）
	 * @param fileName
	 *            保存的文件名
	 * @param exchange
	 *            用于取得附件下载地址
	 * @param handler
	 *            接收5/1/2消息
	 * @param tag
	 *            调用方均传null，未使用
	 * @param isFromRec
	 *            true为收文附件，false为发文附件（决定请求参数）
	 */
	public void addDownFile(final long attachmentId, int fileSize,
			final String fileName, final ComExchange exchange,
			final Handler handler, Object tag, final boolean isFromRec) {
		// Sent on the caller's thread before queuing, so the UI sees it even while earlier
		// downloads still hold the single worker.
		handler.sendEmptyMessage(5);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Resp<String> resp = exchange.GetFlieDataForOA(attachmentId,
							isFromRec);
					// A null response, a false state or null data all end as message 2, using the
					// server's error text when present.
					if (resp == null || !resp.getState() || resp.getData() == null) {
						sendMessage(handler, 2, resp != null && resp.getErrorMessage() != null
								? resp.getErrorMessage() : "附件下载失败！");
						return;
					}
					// Backslashes become slashes first; e.g. "files\a.doc" becomes "files/a.doc"
					// and then, having no http prefix, IPADDRESSForOA + "/files/a.doc".
					String url = resp.getData().replace("\\", "/");
					// 服务器返回相对路径时，以OA服务器地址补全
					if (!url.startsWith("http")) {
						url = ComConstants.IPADDRESSForOA
								+ (url.startsWith("/") ? "" : "/") + url;
					}
					Object[] result = exchange.getImageStream(url);
					// getImageStream returns {status, payload}: on 200 the payload is read as the
					// InputStream, otherwise it is sent as the error text.
					if (!Integer.valueOf(200).equals(result[0])) {
						sendMessage(handler, 2, (String) result[1]);
						return;
					}
					String dir = DirsUtil.getSD_DOWNLOADS();
					new File(dir).mkdirs();
					// getSD_DOWNLOADS ends with "/", so the name is appended directly; an existing
					// file of that name is overwritten.
					String path = dir + fileName;
					InputStream is = (InputStream) result[1];
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(path);
						byte[] buffer = new byte[8192];
						int len;
						while ((len = is.read(buffer)) != -1) {
							fos.write(buffer, 0, len);
						}
					} finally {
						// Both streams are closed even when copying fails; the exception still
						// reaches the outer catch.
						if (fos != null) {
							fos.close();
						}
						is.close();
					}
					sendMessage(handler, 1, path);
				} catch (Exception e) {
					// Any exception in the task is logged and reported as the generic failure
					// message 2.
					FileLog.fLogException(e);
					sendMessage(handler, 2, "附件下载失败！");
				}
			}
		});
	}

	private void sendMessage(Handler handler, int what, String value) {
		// obtainMessage takes a Message already targeted at this handler; receivers read obj[0]
		// for both success and failure.
		Message message = handler.obtainMessage(what);
		message.obj = new Object[] { value };
		handler.sendMessage(message);
	}
}
