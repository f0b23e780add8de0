/*
 * Shared helpers for click debouncing, version and phone-number checks, days in a month, per-type
 * storage directories, and reading and writing images and downloaded files. getDeviceId and the
 * directory helpers take their Context from BaseActivity.mActivity, so an activity must already be
 * set there. The file helpers build their paths from getMsgImgDir and getMsgFileDir.
 */
package com.dalribex.android.client.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.text.TextUtils;

import com.dalribex.android.client.image.util.ImageLoader;
import com.dalribex.android.client.ui.BaseActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.Calendar;

/**
 * 工具类
 */
public class Utils {

	private static Utils instance;

	/** 快速点击间隔（毫秒） */
	private static final long CLICK_INTERVAL = 500;
	/**
	 * Both timestamps are static and shared by every caller, so a click on one screen can suppress
	 * a click on another within the interval.
	 */
	private static long lastClickTime;
	private static long lastOneClickTime;

	private Utils() {
	}

	public static synchronized Utils getInstance() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	public static boolean isEmpty(String s) {
		return TextUtils.isEmpty(s);
	}

	/**
	 * 是否快速点击
	 * @return true 两次点击间隔过短
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		// A rejected click does not update lastClickTime, so the window runs from the last
		// accepted click: clicks at 1000, 1300 and 1600 ms give false, true, false.
		if (time - lastClickTime < CLICK_INTERVAL) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 是否快速点击（单独计时）
	 */
	public static boolean isFastDoubleOneClick() {
		long time = System.currentTimeMillis();
		if (time - lastOneClickTime < CLICK_INTERVAL) {
			return true;
		}
		lastOneClickTime = time;
		return false;
	}

	/**
	 * 获取应用版本名
	 */
	public String GetVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 比较两个版本名（如 "1.10.2" 与 "1.9"）：按点分段，逐段比较段中的第一串数字，缺少的段或不含数字的段算 0。
	 * first 较新返回正数，相同返回 0，较旧返回负数
	 */
	public int compareVersion(String first, String second) {
		// Both arguments must be non-null because split is called on them directly. Example:
		// "1.10.2" vs "1.9" compares 1 with 1, then 10 with 9, and returns a positive value. "2.0"
		// vs "2" treats the missing second segment as 0 and returns 0.
		String[] a = first.split("\\."), b = second.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			String x = i < a.length ? a[i].replaceFirst("^\\D*(\\d*).*$", "$1") : "";
			String y = i < b.length ? b[i].replaceFirst("^\\D*(\\d*).*$", "$1") : "";
			// BigInteger keeps digit runs longer than an int or long from overflowing.
			int c = new BigInteger(x.isEmpty() ? "0" : x).compareTo(new BigInteger(y.isEmpty() ? "0" : y));
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/**
	 * 获取设备号（ANDROID_ID）
	 */
	public String getDeviceId() {
		return Settings.Secure.getString(
				BaseActivity.mActivity.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	/**
	 * 验证手机号（11位，以1开头）
	 */
	public boolean isMobileNO(String mobile) {
		return mobile != null && mobile.matches("1\\d{10}");
	}

	/**
	 * 获取某年某月的天数
	 * @param month 1-12
	 */
	public int getDays(int year, int month) {
		// clear() drops the current time, so only the year, month and day set below decide the
		// result. month - 1 is needed because Calendar months start at 0, so getDays(y, 2) gives
		// 28 or 29.
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 图片目录
	 */
	public String getMsgImgDir() {
		return getDir("img");
	}

	/**
	 * 录音目录
	 */
	public String getMsgAudioDir() {
		return getDir("audio");
	}

	/**
	 * 下载文件目录
	 */
	public String getMsgFileDir() {
		return getDir("file");
	}

	/**
	 * 应用外部文件目录（没有时用内部文件目录）下的子目录，不存在则创建
	 */
	private String getDir(String name) {
		Context context = BaseActivity.mActivity;
		File root = context.getExternalFilesDir(null);
		if (root == null) {
			root = context.getFilesDir();
		}
		File dir = new File(root, name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 取最后一个"/"与最后一个"."之间的文件名，null 返回 ""
	 */
	public String getImgFileName(String url) {
		if (url == null) {
			return "";
		}
		// Example: "a/b/photo.jpg" gives start 4 and end 9 and returns "photo". For "a.b/c" the
		// last dot comes before the slash, so end moves to the string's end and "c" is returned.
		int start = url.lastIndexOf("/") + 1;
		int end = url.lastIndexOf(".");
		if (end < start) {
			end = url.length();
		}
		return url.substring(start, end);
	}

	/**
	 * 保存图片到图片目录，文件名为 name.png
	 */
	public void saveFile(Bitmap bitmap, String name) throws IOException {
		File file = new File(getMsgImgDir(), name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
	}

	/**
	 * 读取图片目录中的 name.png，没有返回 null
	 */
	public Bitmap getImageInSdcard(String name) {
		File file = new File(getMsgImgDir(), name + ".png");
		if (!file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/**
	 * 下载网络图片，失败返回 null
	 */
	public Bitmap downImageFromNetwork(String url) {
		try {
			byte[] data = new ImageLoader(null).getImage(url);
			if (data == null) {
				return null;
			}
			return ImageLoader.decodeByteArray(null, data);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 下载文件到 getMsgFileDir() + relName（同步）
	 */
	public void downFile(String url, String relName) {
		// relName is appended to the directory path with no separator, so it has to begin with
		// one.
		File file = new File(getMsgFileDir() + relName);
		InputStream in = null;
		FileOutputStream out = null;
		try {
			in = new ImageLoader(null).getInputStream(url);
			// A null stream returns before any file is opened, so nothing is left on disk.
			if (in == null) {
				return;
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// 下载失败时删除不完整的文件，否则下次不会重新下载
			file.delete();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 把图片流解码为 Bitmap
	 * @param inSampleSize 缩放倍数
	 * @param b 未使用
	 */
	public Bitmap uriToBitmap(InputStream in, int inSampleSize, boolean b) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// An inSampleSize of 4, for example, decodes at a quarter of the width and height; a value
		// of 1 or less decodes at full size.
		options.inSampleSize = inSampleSize;
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			// The stream is closed here whether decoding succeeds or throws, so callers must not
			// use it afterwards.
			in.close();
		}
	}

	public InputStream BytesToInStream(byte[] bytes) {
		return new ByteArrayInputStream(bytes);
	}

	public byte[] Bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
