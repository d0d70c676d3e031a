/*
 * Downloads a file over HTTP on a background task and reports progress, success and failure to
 * listeners, keyed by the download URL. downloadFileAsync records one task per URL in
 * downloadTasks and starts it. The task streams the response to disk while an internal callback
 * records the bytes read, a main-thread poll publishes that progress once a second, and the final
 * outcome goes out through publishProgress. On success or failure every listener is notified and
 * the URL's entry is dropped from the map, and any file that did not finish downloading is
 * deleted.
 */
package com.dralavo.controller;

import android.os.Handler;
import android.os.Looper;

import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.HttpInstrumentation;
import com.dralavo.LocalApp;
import com.dralavo.common.asynctask.AsyncTaskWrapper;
import com.dralavo.common.utils.FileUtils;
import com.dralavo.common.utils.LogUtil;
import com.dralavo.common.utils.SdCardUtil;
import com.dralavo.controller.base.BaseController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 下载控制器
 * 
 */
@Instrumented
public class DownloadController extends BaseController {

	/**
	 * Keyed by URL, so starting a second download of the same URL replaces the earlier entry;
	 * entries are removed on success or failure.
	 */
	public HashMap<String, DownloadTask> downloadTasks = new HashMap<String, DownloadController.DownloadTask>();
	private static final String USER_AGENT = "Mozilla/5.0 (Linux; U; Android 2.2+/GameHacker 2; zh-cn)";
	public static final int DOWNLOAD_LODING = 0;
	public static final int DOWNLOAD_END = 1;

	public static final int DOWNLOAD_FAILED = 2;
	public static final int DOWNLOAD_SUCCESS = 4;

	public static final int DOWNLOAD_PEND = 10086;

	public interface DownloadProcessCallback extends IBaseListener {

		boolean onUpdate(String url, int cursize, int count);

		void onSuccess(String url);

		void onFailure(String url);
	}

	/**
	 * 异步下载书籍文件
	 * 
	 * @param url
	 *            下载的网络地址
	 * @param filePath
	 *            保存的地址
	 */
	public DownloadTask downloadFileAsync(String url, String filePath) {
		DownloadTask task = new DownloadTask();
		// The task is registered before it starts, so getDownloadTask can find it while it runs.
		downloadTasks.put(url, task);
		task.execute(new String[] { url, filePath });
		return task;
	}

	public DownloadTask getDownloadTask(String downLaodUri) {
		return downloadTasks.get(downLaodUri);
	}

	public class DownloadTask extends AsyncTaskWrapper<String, Object, Void> {
		private String mUrl;
		/**
		 * These codes are the first value passed to fireValueChange and choose which notification
		 * to send; they are separate from the public DOWNLOAD_ constants.
		 */
		private static final int UPDATE_FAILURE = 1;
		private static final int UPDATE_LOADING = 2;
		private static final int UPDATE_SUCCESS = 3;

		private int mCurrent = 0;
		/**
		 * Holds 4096 until the first onUpdate replaces it with the response's content length.
		 */
		private int mCount = 4096;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		private Handler mHandler = new Handler(Looper.getMainLooper());

		@Override
		protected Void doInBackground(String... params) {
			// When the task is already cancelled or no SD card is available, nothing is downloaded
			// and no listener is told anything.
			if (!isCancelled() && SdCardUtil.isSdCardAvailable()) {
				mUrl = params[0];
				String saveFile = params[1];

				// This runnable runs on the main looper and reposts itself every 1000 ms, calling
				// onProgressUpdate directly with the latest mCurrent and mCount until the task is
				// cancelled or finished. As a result, listeners get one progress call per second
				// instead of one per 4 KB chunk.
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						if (!isCancelled()
								&& (getStatus() != AsyncTaskWrapper.Status.FINISHED)) {
							mHandler.postDelayed(this, 1000l);
							onProgressUpdate(UPDATE_LOADING, mCurrent, mCount);
						} else {
							mHandler.removeCallbacks(this);
						}
					}

				});

				downloadFile(mUrl, saveFile, internalCallback);
			}
			return null;
		}

		private final DownloadProcessCallback internalCallback = new DownloadProcessCallback() {

			@Override
			public boolean onUpdate(String url, int cursize, int count) {
				mCurrent = cursize;
				mCount = count;
				// Returning false makes downloadFile stop reading, which is how cancelling the
				// task aborts a transfer in progress.
				return !isCancelled();
			}

			@Override
			public void onSuccess(String url) {
				publishProgress(UPDATE_SUCCESS);
			}

			@Override
			public void onFailure(String url) {
				publishProgress(UPDATE_FAILURE);
			}

		};

		@Override
		protected void onProgressUpdate(Object... values) {
			fireValueChange(values);
		}

		private void fireValueChange(Object... values) {
			// Values arrive as Objects, so they are converted through their string form; for
			// example, UPDATE_LOADING with 2048 and 8192 tells listeners that 2048 of 8192 bytes
			// are done.
			int ret = Integer.valueOf(String.valueOf(values[0]));
			switch (ret) {
			case UPDATE_FAILURE:
				notifyFailed(mUrl);
				break;
			case UPDATE_LOADING:
				notifyUpdate(mUrl,
						Integer.valueOf(String.valueOf(values[1])),
						Integer.valueOf(String.valueOf(values[2])));
				break;
			case UPDATE_SUCCESS:
				notifySuccess(mUrl);
				break;
			}
		}
	}

	protected void onFailed(String request, IBaseListener listener) {
		((DownloadProcessCallback) listener).onFailure(request);
	}

	protected void onSuccess(String request, IBaseListener listener) {
		((DownloadProcessCallback) listener).onSuccess(request);
	}

	protected void onUpdate(String request, int cursize, int count,
			IBaseListener listener) {
		((DownloadProcessCallback) listener)
				.onUpdate(request, cursize, count);
	}

	protected final void notifySuccess(String result) {
		LogUtil.d("success url=" + result);
		for (IBaseListener listener : mListeners) {
			onSuccess(result, listener);
		}

		// The entry is removed only after notifying, so listeners can still look the task up
		// during their callback.
		downloadTasks.remove(result);
	}

	protected final void notifyFailed(String result) {
		LogUtil.d("onfailed url=" + result);
		for (IBaseListener listener : mListeners) {
			onFailed(result, listener);
		}

		downloadTasks.remove(result);
	}

	protected final void notifyUpdate(String result, int cursize, int count) {
		LogUtil.d("url=" + result + ",cursize=" + cursize + ",count="
				+ count);
		for (IBaseListener listener : mListeners) {
			onUpdate(result, cursize, count, listener);
		}
	}

	/**
	 * 下载文件
	 * 
	 * @param url
	 *            ：下载的网络地址
	 * @param savePathFile
	 *            ：保存的地址
	 */
	private void downloadFile(String url, String savePathFile,
			DownloadProcessCallback listener) {
		HttpURLConnection cn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		byte[] buffer = new byte[1024 * 4];
		int readsize = 0;
		int totalsize = 0;
		int readTotalSize = 0;
		boolean userBroken = false;
		boolean isSuceess = false;
		do {
			File decFile = new File(savePathFile).getParentFile();
			if (decFile != null) {
				decFile.mkdirs();
			}
			try {
				URL u = new URL(url);
				// u is always a URL here, so the connection is opened through HttpInstrumentation.
				cn = (HttpURLConnection) (!(u instanceof URL) ? u
						.openConnection()
						: HttpInstrumentation.openConnection(u));
				cn.setRequestProperty("User-Agent", USER_AGENT);
				// getContentLength returns -1 when the server sends no length, and that value is
				// passed to listeners as the total.
				totalsize = cn.getContentLength();
				if (cn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					is = cn.getInputStream();
					fos = new FileOutputStream(savePathFile);

					while ((readsize = is.read(buffer)) > 0) {
						fos.write(buffer, 0, readsize);
						readTotalSize += readsize;
						if (listener != null
								&& !listener.onUpdate(url, readTotalSize, totalsize)) {
							userBroken = true;
							break;
						}
					}
					fos.flush();
					isSuceess = !userBroken;
				} else {
					throw new IOException("error download file ~! code:"
							+ cn.getResponseCode());
				}
			} catch (IOException e) {
				if (null != listener) {
					// Any IOException, including the one thrown for a non-200 response, reports
					// failure and shows an error toast, and the partial file is deleted in
					// finally.
					listener.onFailure(url);
					LocalApp.getInstance().toastByErrCode(e);
				}
			} finally {
				if (cn != null) {
					cn.disconnect();
				}

				FileUtils.closeStream(is);
				FileUtils.closeStream(fos);
				if (!isSuceess) {
					new File(savePathFile).delete();
				}
			}
		} while (false);

		// Success is reported only after the streams are closed, so the file is complete on disk
		// when listeners hear about it.
		if (null != listener && isSuceess) {
			listener.onSuccess(url);
		}
	}

}
