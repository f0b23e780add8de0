/*
 * Singleton that sends form parameters as a urlencoded POST body and reads the whole response as
 * UTF-8 text. doPost builds and encodes the body, opens the connection and records it in
 * mConnection so that dissConnect on another thread can abort it, then writes, reads and always
 * disconnects in finally. An aborted or failed exchange ends in the catch and is reported as an
 * empty string.
 */
package com.dalribex.android.client.service.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 网络请求类：以 application/x-www-form-urlencoded (UTF-8) 方式 POST 参数，返回响应内容。
 * 失败时返回 ""，从不返回 null（调用方直接 Log.i 结果）。
 */
public class SoapUtil {

	private static SoapUtil instance;

	/** 当前请求的连接，供 dissConnect 断开 */
	private volatile HttpURLConnection mConnection;

	private SoapUtil() {
	}

	public static synchronized SoapUtil getInstance() {
		if (instance == null) {
			instance = new SoapUtil();
		}
		return instance;
	}

	/**
	 * POST 请求
	 * @param url 请求地址
	 * @param params 参数，可为 null
	 * @return 响应内容，失败返回 ""
	 */
	public String doPost(String url, List<NameValuePair> params) {
		HttpURLConnection con = null;
		try {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (NameValuePair pair : params) {
					// The separator goes before every pair except the first, so two pairs give
					// a=1&b=2.
					if (body.length() > 0) {
						body.append("&");
					}
					body.append(URLEncoder.encode(pair.getName(), "UTF-8"));
					body.append("=");
					// A null value still sends the name with nothing after it, as name=.
					if (pair.getValue() != null) {
						body.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
					}
				}
			}
			// The body is encoded before the connection opens so its exact byte length is known
			// for fixed-length streaming.
			byte[] data = body.toString().getBytes("UTF-8");

			con = (HttpURLConnection) new URL(url).openConnection();
			// Stored before any network I/O so that a cancel issued during connect, write or read
			// can reach this connection.
			mConnection = con;
			// Waits 10 s for the connect and 20 s between reads; a timeout throws and ends in the
			// empty-string return.
			con.setConnectTimeout(10 * 1000);
			con.setReadTimeout(20 * 1000);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The length is declared up front, so exactly data.length bytes must be written or the
			// write fails.
			con.setFixedLengthStreamingMode(data.length);

			OutputStream os = con.getOutputStream();
			os.write(data);
			os.flush();
			os.close();

			// HttpURLConnection throws here for HTTP error statuses, so those responses also come
			// back as an empty string.
			InputStream is = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			is.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (con != null) {
				con.disconnect();
			}
			// The field is cleared only if it still holds this call's connection, so a newer
			// concurrent request stays cancellable.
			if (mConnection == con) {
				mConnection = null;
			}
		}
	}

	/**
	 * 断开当前请求（取消等待框时调用）
	 */
	public void dissConnect() {
		HttpURLConnection con = mConnection;
		if (con != null) {
			con.disconnect();
		}
	}
}
