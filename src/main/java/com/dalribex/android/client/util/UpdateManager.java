/*
 * Shows a progress dialog, downloads an installer package over HTTP on a background thread into
 * the app's download directory, and then hands the file to the system installer. run() builds the
 * dialog and starts the worker, so it must run on the UI thread. The worker reports progress and
 * the result through a Handler tied to the constructing thread. Cancelling the dialog sets a flag
 * that is checked between reads, which ends the download without an install or an error toast.
 */
package com.dalribex.android.client.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.android.client.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本升级：显示下载进度，下载新版本安装包后启动安装
 */
public class UpdateManager implements Runnable {
	private Context mContext;
	private String updContent;//更新内容
	private String downloadUrl;//安装包地址
	private boolean cancelable;//是否可以取消（强制升级时不可取消）
	private Dialog dialog;//下载对话框
	private TextView update_tv;//下载进度
	/**
	 * volatile because the cancel listener writes it on the UI thread and the download thread
	 * reads it.
	 */
	private volatile boolean isCancel = false;//取消下载
	/**
	 * Bound to the Looper of the constructing thread, so the object must be created on the UI
	 * thread for the posted updates to touch views.
	 */
	private Handler handler = new Handler();

	public UpdateManager(Context context, String updContent, String downloadUrl, boolean cancelable) {
		this.mContext = context;
		this.updContent = updContent;
		this.downloadUrl = downloadUrl;
		this.cancelable = cancelable;
	}

	@Override
	public void run() {
		dialog = new Dialog(mContext, R.style.CustomDialog);
		dialog.setContentView(R.layout.dialog_update_version);
		TextView dialog_title_tv = (TextView) dialog.findViewById(R.id.dialog_title_tv);
		TextView dialog_update_content = (TextView) dialog.findViewById(R.id.dialog_update_content);
		update_tv = (TextView) dialog.findViewById(R.id.update_tv);
		dialog_title_tv.setText(mContext.getString(R.string.down_apk_value));
		if (!TextUtils.isEmpty(updContent)) {
			dialog_update_content.setText(updContent);
		}
		update_tv.setText(mContext.getString(R.string.down_content_value_one, 0));
		// When cancelable is false the back key cannot dismiss the dialog, so a forced update ends
		// only when the download finishes or fails.
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				isCancel = true;
			}
		});
		dialog.show();
		downloadApk();
	}

	/**
	 * 下载安装包
	 */
	private void downloadApk() {
		new Thread() {
			@Override
			public void run() {
				final File apkFile = new File(Utils.getInstance().getMsgFileDir(), "down_apk.apk");
				boolean isSuccess = false;
				try {
					URL url = new URL(downloadUrl);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(5 * 1000);
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(apkFile);
					byte[] buf = new byte[1024];
					int count = 0;
					int progress = 0;
					int numread;
					while (!isCancel && (numread = is.read(buf)) != -1) {
						fos.write(buf, 0, numread);
						count += numread;
						// count * 100L is computed as a long so that large files do not overflow
						// int; for example, 30,000,000 bytes times 100 is past the int range. A
						// percentage is posted only when it changes, and an unknown length of -1
						// posts none.
						if (length > 0 && (int) (count * 100L / length) != progress) {
							progress = (int) (count * 100L / length);
							final int value = progress;
							handler.post(new Runnable() {
								@Override
								public void run() {
									update_tv.setText(mContext.getString(R.string.down_content_value_one, value));
								}
							});
						}
					}
					fos.close();
					is.close();
					conn.disconnect();
					// A cancelled download leaves isSuccess false, so the partial file is never
					// installed.
					isSuccess = !isCancel;
				} catch (IOException e) {
					e.printStackTrace();
				}
				final boolean success = isSuccess;
				handler.post(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						if (success) {
							installApk(apkFile);
						} else if (!isCancel) {
							Toast.makeText(mContext, mContext.getString(R.string.down_apk_one_value), Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 启动安装
	 */
	private void installApk(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());//允许以 file:// 交给安装器
		mContext.startActivity(intent);
	}
}
