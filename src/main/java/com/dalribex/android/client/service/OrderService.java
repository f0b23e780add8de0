/*
 * Sends order, payment, review and lookup requests to one HTTP server and turns each JSON reply
 * into a model object. Four methods build a multipart POST by hand: form values go into the query
 * string, an optional file becomes the single filedata part, and the reply is read to the end and
 * then parsed. The other methods put name-value pairs in a list, hand it to the inherited
 * SOAP_UTIL.doPost, log the raw reply and parse it. Every method is static, shares no state with
 * the others, and reports failure through a null result or false.
 */
package com.dalribex.android.client.service;

import android.util.Log;

import com.dalribex.android.client.service.model.CancleOrderRes;
import com.dalribex.android.client.service.model.CommentOrderRes;
import com.dalribex.android.client.service.model.DoctorRes;
import com.dalribex.android.client.service.model.EvaluationRes;
import com.dalribex.android.client.service.model.OrderServiceRes;
import com.dalribex.android.client.service.model.OrderedRes;
import com.dalribex.android.client.service.model.OrderingInfoRes;
import com.dalribex.android.client.service.model.OrderingRes;
import com.dalribex.android.client.service.model.OtherOrderRes;
import com.dalribex.android.client.service.model.RefundRes;
import com.dalribex.android.client.service.model.RegionCityRes;
import com.dalribex.android.client.service.model.StartPayRes;
import com.dalribex.android.client.service.model.SubmitOrderRes;
import com.dalribex.android.client.service.model.SuccessPayRes;
import com.dalribex.android.client.service.model.SureOrderRes;
import com.dalribex.android.client.service.model.UrgedOrderRes;
import com.dalribex.android.client.service.model.WeiXinPayRes;
import com.dalribex.android.client.service.util.JsonUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * SOAP_UTIL, which every form-style method below posts through, comes from BaseService.
 */
public class OrderService extends BaseService{
	
	/**
	 * 上传图片 视频 音频
	 */
	public static SubmitOrderRes submitOrderVedioSrivice(String token,String type,String needs,String pushToId,String expert,
			String serverOn,String serverTime,String serverEndOn,String serverEndTime,
			String terminalType,String timeLong,File file,String quotedPriceId,String address,String needsType,String pictures,String serverTypes){
		// Stays null unless the whole exchange succeeds and the reply parses, so a caller has to
		// treat null as any failure: bad URL, null argument, I/O error, an HTTP error status or
		// unparseable JSON.
		SubmitOrderRes mSubmitOrderRes = null;

	   	// CRLF, two hyphens and a fresh random UUID make up the multipart framing; a new UUID per
	   	// call keeps the delimiter from matching file bytes by chance.
	   	String end = "\r\n";
	    String twoHyphens = "--";
	    String boundary = UUID.randomUUID().toString();
	    
	    HttpURLConnection con = null;
	    DataOutputStream ds = null;
	    FileInputStream fStream = null;
	   	InputStream is = null;
	    // Reply text is appended here line by line and parsed only once the stream ends.
	    String result = "";
	    
	    try {
			// All order fields travel in the query string, not in the multipart body. Only needs,
			// expert and address go through URLEncoder; the rest are placed in the URL exactly as
			// given. A null needs, expert or address makes encode throw NullPointerException,
			// which the catch below turns into a null result.
			URL url = new URL("http://203.0.113.10:9110/app/api/order/userOrder.do?method=submitOrder"
					  +"&token="+token+"&"
					  +"type="+type+"&"
					  +"needs="+URLEncoder.encode(needs, "UTF-8")+"&"
					 
					  +"pushToId="+pushToId+"&"
					  +"serverOn="+serverOn+"&"
					  +"expert="+URLEncoder.encode(expert, "UTF-8")+"&"
					
					  +"serverTime="+serverTime+"&"
					  +"serverEndOn="+serverEndOn+"&"
					  +"serverEndTime="+serverEndTime+"&"
					  +"terminalType="+terminalType+"&"
					  +"timeLong="+timeLong+"&"
					  +"quotedPriceId="+quotedPriceId+"&"
					  +"address="+URLEncoder.encode(address, "UTF-8")+"&"
					  +"needsType="+needsType+"&"
					  +"pictures="+pictures+"&"
					  +"serverTypes="+serverTypes);
			
			// openConnection does not contact the server yet; method and headers must be set
			// before getOutputStream starts the request.
			con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			// setDoOutput(true) is what allows getOutputStream to be used for the request body.
			con.setDoOutput(true);
			con.setUseCaches(false);
	
			con.setRequestMethod("POST");
			// Keep-Alive only asks for socket reuse; the finally block still calls disconnect.
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			// The boundary named in this header must match the one written in the body byte for
			// byte, or the server cannot find the parts.
			con.setRequestProperty("Content-Type","multipart/form-data;boundary=" + boundary);
	
			// Getting the output stream connects and sends the headers, so no request property can
			// change after this line.
			ds = new DataOutputStream(con.getOutputStream());
			// With no file, the body holds only the CRLF and closing delimiter written after this
			// block.
			if (file != null) {
				/* 设置DataOutputStream，getOutputStream中写入文件内容 */
				ds.writeBytes(twoHyphens + boundary + end);
				// The part is named filedata and carries the file's own name in filename, with no
				// Content-Type line. writeBytes keeps only the low eight bits of each char of this
				// header text.
				ds.writeBytes("Content-Disposition: form-data;" + "name=\"filedata\";" + "filename=\""+ file.getName() + "\"" + end);
	
				// This blank line ends the part headers, so the file bytes start right after it.
				ds.writeBytes(end);
				/* 取得文件的FileInputStream */
				fStream = new FileInputStream(file);
				/* 设置每次写入的缓存大小 */
				int bufferSize = 1024;
				byte[] buffer = new byte[bufferSize];
				// Copies the file in 1024-byte chunks and writes length bytes, not the whole
				// buffer. A 2348-byte file therefore goes out as 1024, 1024 and then the last 300
				// bytes.
				int length = -1;
				/* 从文件读取数据至缓存 */
				while ((length = fStream.read(buffer)) != -1) {
					ds.write(buffer, 0, length);
				}
			}
			// This CRLF ends the file data, and the delimiter with trailing hyphens closes the
			// multipart body.
			ds.writeBytes(end);
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
			is = con.getInputStream();
			// No charset is given to InputStreamReader, so the reply is decoded with the platform
			// default.
			InputStreamReader isr = new InputStreamReader(is);
	        BufferedReader bufferReader = new BufferedReader(isr);
	        String inputLine;
	 
	        // readLine strips line terminators, so a newline is added back after each line.
	        while ((inputLine = bufferReader.readLine()) != null) {
	            result += inputLine + "\n";
	        }
			// JsonUtil.fromJson maps the complete reply text onto SubmitOrderRes; a throw here is
			// caught like any network failure.
			mSubmitOrderRes = JsonUtil.fromJson(result,SubmitOrderRes.class);
		} catch (Exception e) {
			// Every exception is only printed, including the IOException getInputStream throws for
			// an HTTP status of 400 or above.
			e.printStackTrace();
		} finally {
			// Cleanup runs on success and on failure. Each resource is null-checked because the
			// exception may have come before it was created.
			if (con != null) {
				con.disconnect();
			}
			if (ds != null) {
				try {
					// Each stream step has its own try, so a failure while flushing does not skip
					// closing the file or the reply stream.
					ds.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fStream != null) {
				try {
					fStream.close();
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
		// Null after any failure, otherwise the parsed reply.
		return mSubmitOrderRes;
	}
	
	
	/**
	 * Uses the same hand-built multipart flow as submitOrderVedioSrivice, with a
	 * submitConsultOrder method selector and a consult-specific set of query fields; the optional
	 * file again becomes the filedata part.
	 */
	public static SubmitOrderRes submitConsultOrderVedioSrivice(String token,String terminalType,String attendantId,
			String attendantName,String price,String serverOn1,String serverOn2,String serverOn3,
			String audioTimeLong,String departName,String hospitalName,File file){
		SubmitOrderRes mSubmitOrderRes = null;

	   	String end = "\r\n";
	    String twoHyphens = "--";
	    String boundary = UUID.randomUUID().toString();
	    
	    HttpURLConnection con = null;
	    DataOutputStream ds = null;
	    FileInputStream fStream = null;
	   	InputStream is = null;
	    String result = "";
	    
	    try {
			// attendantName, the three serverOn values, departName and hospitalName are
			// URL-encoded, so a null in any of them throws and the method returns null. token,
			// terminalType, attendantId, price and audioTimeLong are placed raw.
			URL url = new URL("http://203.0.113.10:9110/app/api/order/userOrder.do?method=submitConsultOrder"
					  +"&token="+token+"&"
					  +"terminalType="+terminalType+"&"
					  +"attendantId="+attendantId+"&"
					  +"attendantName="+URLEncoder.encode(attendantName, "UTF-8")+"&"
					 
					  +"price="+price+"&"
					  +"serverOn1="+URLEncoder.encode(serverOn1, "UTF-8")+"&"
					  +"serverOn2="+URLEncoder.encode(serverOn2, "UTF-8")+"&"
					
					  +"serverOn3="+URLEncoder.encode(serverOn3, "UTF-8")+"&"
					  +"audioTimeLong="+audioTimeLong+"&"
					  +"departName="+URLEncoder.encode(departName, "UTF-8")+"&"
					  +"hospitalName="+URLEncoder.encode(hospitalName, "UTF-8"));
			
			con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
	
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			// The boundary in this header must equal the one written in the body below.
			con.setRequestProperty("Content-Type","multipart/form-data;boundary=" + boundary);
	
			ds = new DataOutputStream(con.getOutputStream());
			// A null file sends only the closing CRLF and delimiter, as in
			// submitOrderVedioSrivice.
			if (file != null) {
				/* 设置DataOutputStream，getOutputStream中写入文件内容 */
				ds.writeBytes(twoHyphens + boundary + end);
				ds.writeBytes("Content-Disposition: form-data;" + "name=\"filedata\";" + "filename=\""+ file.getName() + "\"" + end);
	
				ds.writeBytes(end);
				/* 取得文件的FileInputStream */
				fStream = new FileInputStream(file);
				/* 设置每次写入的缓存大小 */
				int bufferSize = 1024;
				byte[] buffer = new byte[bufferSize];
				int length = -1;
				/* 从文件读取数据至缓存 */
				while ((length = fStream.read(buffer)) != -1) {
					// Only the bytes returned by each read are written, so a short final chunk is
					// not padded.
					ds.write(buffer, 0, length);
				}
			}
			ds.writeBytes(end);
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
			is = con.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
	        BufferedReader bufferReader = new BufferedReader(isr);
	        String inputLine;
	 
	        while ((inputLine = bufferReader.readLine()) != null) {
	            result += inputLine + "\n";
	        }
			// Parsing starts only after the whole reply has been read; any failure leaves the
			// result null.
			mSubmitOrderRes = JsonUtil.fromJson(result,SubmitOrderRes.class);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Cleanup matches submitOrderVedioSrivice: disconnect, then flush, then close the file
			// and reply streams, each step guarded on its own.
			if (con != null) {
				con.disconnect();
			}
			if (ds != null) {
				try {
					ds.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fStream != null) {
				try {
					fStream.close();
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
		return mSubmitOrderRes;
	}
	
	/**
	 * Uploads one file to a caller-supplied path under the fixed base and reports success only
	 * through the HTTP status, returning true or false instead of a parsed model.
	 */
	public static boolean uploadOrderImgSrivice(File file,String token,String img_url){
		
		// Remains false unless the status check below runs and sees 200.
		boolean isUpload = false;
		
		String end = "\r\n";
	    String twoHyphens = "--";
	    String boundary = UUID.randomUUID().toString();
	    
	    HttpURLConnection con = null;
	    DataOutputStream ds = null;
	    FileInputStream fStream = null;
	    InputStream is = null;
	    
		try {
			// img_url is appended to the base as given and the token is joined with &, so img_url
			// must already contain the ? that starts its query string.
			URL url = new URL("http://203.0.113.10:9110/app"+img_url+ "&token="+token);
			
			con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
	
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type","multipart/form-data;boundary=" + boundary);
	
			// Unlike the other uploads, the file part is always written, so file must be non-null.
			// A null file throws at getName, the catch prints it, and the method returns false.
			ds = new DataOutputStream(con.getOutputStream());

			/* 设置DataOutputStream，getOutputStream中写入文件内容 */
			ds.writeBytes(twoHyphens + boundary + end);
			ds.writeBytes("Content-Disposition: form-data;" + "name=\"filedata\";" + "filename=\""+ file.getName() + "\"" + end);

			ds.writeBytes(end);
			/* 取得文件的FileInputStream */
			fStream = new FileInputStream(file);
			/* 设置每次写入的缓存大小 */
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];
			int length = -1;
			/* 从文件读取数据至缓存 */
			while ((length = fStream.read(buffer)) != -1) {
				ds.write(buffer, 0, length);
			}

			ds.writeBytes(end);
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
			is = con.getInputStream();
			int ch;
			StringBuffer b = new StringBuffer();
			// Drains the reply one byte at a time, casting each to a char; only the status code
			// decides the result.
			while ((ch = is.read()) != -1) {
				b.append((char) ch);
			}
			// The status comes from the reply already received. Any code other than 200, including
			// other 2xx codes, yields false, and codes of 400 and up throw at getInputStream
			// before this check is reached.
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				isUpload = true;
				} else {
					isUpload = false;
					}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Releases the connection, then flushes and closes the streams as in the other
			// uploads.
			con.disconnect();
			if (ds != null) {
				try {
					ds.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fStream != null) {
				try {
					fStream.close();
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
		// True only when the full file was written and the server answered 200.
		return isUpload;
	}
	
	
	/**
	 * 查询进行中的订单
	 * @param token
	 */
	public static OrderingRes orderingSrivice(String token){
		// Form-style request: one token pair is posted through SOAP_UTIL.doPost, the raw reply is
		// logged under the strResulte tag, and then it is parsed into OrderingRes.
		OrderingRes mOrderingRes = null;

		BasicNameValuePair tokenPair = new BasicNameValuePair("token",token);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(tokenPair);
		// The method selector rides in the URL's query string, while token travels only in the
		// params list.
		String strResulte = SOAP_UTIL.doPost("http://203.0.113.10:9110/app/api/order/userOrder.do?method=srhCurrentOrder", params);
		Log.i("strResulte",strResulte);
		
        // A reply that fails to parse is swallowed by the empty catch, so the caller sees null.
        try {
        	mOrderingRes = JsonUtil.fromJson(strResulte,OrderingRes.class);
		} catch (Exception e) {
	}
        // params is local, so clearing it has no effect outside this call.
        params.clear();
		return mOrderingRes;
	}
	//文字图片订单信息
	public static OrderingInfoRes orderingInfoSrivice(String token,String orderId){
		// Posts token and orderId to the srhUnpaidSendinfo method and parses the reply into
		// OrderingInfoRes. Null means the reply could not be parsed.
		OrderingInfoRes mOrderingInfoRes = null;

		BasicNameValuePair tokenPair = new BasicNameValuePair("token",token);
		BasicNameValuePair orderIdPair = new BasicNameValuePair("orderId",orderId);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(tokenPair);
		params.add(orderIdPair);
		String strResulte = SOAP_UTIL.doPost("http://203.0.113.10:9110/app/api/order/userOrder.do?method=srhUnpaidSendinfo", params);
		Log.i("strResulte",strResulte);
		
        try {
        	mOrderingInfoRes = JsonUtil.fromJson(strResulte,OrderingInfoRes.class);
		} catch (Exception e) {
	}
        params.clear();
		return mOrderingInfoRes;
	}
	
	
	/**
	 * 查询历史订单
	 * @param token
	 */
	public static OrderedRes orderedSrivice(String token){
		// Same single-token request as orderingSrivice, sent to srhHistoryOrder and parsed into
		// OrderedRes.
		OrderedRes mOrderedRes = null;

		BasicNameValuePair tokenPair = new BasicNameValuePair("token",token);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(tokenPair);
		String strResulte = SOAP_UTIL.doPost("http://203.0.113.10:9110/app/api/order/userOrder.do?method=srhHistoryOrder", params);
		Log.i("strResulte",strResulte);
		
        try {
        	mOrderedRes = JsonUtil.fromJson(strResulte,OrderedRes.class);
		} catch (Exception e) {
	}
        params.clear();
		return mOrderedRes;
	}
	
	
	/**
	 * 取消订单
	 * @param token orderId
	 */
	public static CancleOrderRes cancleOrderSrivice(String token,String orderId){
		// Posts token, then orderId, to cancelOrder and parses the reply into CancleOrderRes, or
		// leaves it null when parsing fails.
		CancleOrderRes mCancleOrderRes = null;

		BasicNameValuePair tokenPair = new BasicNameValuePair("token",token);
		BasicNameValuePair orderIdPair = new BasicNameValuePair("orderId",orderId);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(tokenPair);
		params.add(orderIdPair);
		String strResulte = SOAP_UTIL.doPost("http://203.0.113.10:9110/app/api/order/userOrder.do?method=cancelOrder", params);
		Log.i("strResulte",strResulte);
		
        try {
        	mCancleOrderRes = JsonUtil.fromJson(strResulte,CancleOrderRes.class);
		} catch (Exception e) {
	}
        params.clear();
		return mCancleOrderRes;
	}
	
	
	/**
	 * 催单
	 * @param token orderId
	 */
	public static UrgedOrderRes urgedOrderSrivice(String token,String orderId){
		// Same token-plus-orderId shape as cancleOrderSrivice, aimed at urgedOrder and parsed into
		// UrgedOrderRes.
		UrgedOrderRes mUrgedOrderRes = null;

		BasicNameValuePair tokenPair = new BasicNameValuePair("token",token);
		BasicNameValuePair orderIdPair = new BasicNameValuePair("orderId",orderId);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(tokenPair);
		params.add(orderIdPair);
		String strResulte = SOAP_UTIL.doPost("http://203.0.113.10:9110/app/api/order/userOrder.do?method=urgedOrder", params);
		Log.i("strResulte",strResulte);
		
        try {
        	mUrgedOrderRes = JsonUtil.fromJson(strResulte,UrgedOrderRes.class);
		} catch (Exception e) {
	}
        params.clear();
		return mUrgedOrderRes;
	}
	
	/**
	 * 开始支付
	 * @param token orderId payType money toId orderSn goodsIntroduce
	 */
	public static StartPayRes startPaySrivice(String token,String orderId,String payType,String money,String toId,String orderSn,String goodsIntroduce){
		// Builds seven pairs, token through goodsIntroduce, for the wallet startPay endpoint.
		// money and every other value are passed as strings exactly as given, and the reply
		// becomes StartPayRes.
		StartPayRes mStartPayRes = null;

		BasicNameValuePair bnp1 = new BasicNameValuePair("token",token);
		BasicNameValuePair bnp2 = new BasicNameValuePair("orderId",orderId);
		BasicNameValuePair bnp3 = new BasicNameValuePair("payType",payType);
		BasicNameValuePair bnp4 = new BasicNameValuePair("money",money);
		BasicNameValuePair bnp5 = new BasicNameValuePair("toId",toId);
		BasicNameValuePair bnp6 = new BasicNameValuePair("orderSn",orderSn);
		BasicNameValuePair bnp7 = new BasicNameValuePair("goodsIntroduce",goodsIntroduce);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Pairs are added in the order bnp1 to bnp7, which fixes the order in which they reach
		// doPost.
		params.add(bnp1);
		params.add(bnp2);
		params.add(bnp3);
		params.add(bnp4);
		params.add(bnp5);
		params.add(bnp6);
		params.add(bnp7);
		
		// This wallet endpoint has no method selector in its URL, so the pairs alone describe the
		// payment.
		String strResulte = SOAP_UTIL.doPost("http://203.0.113.10:9110/app/wallet/startPay.do", params);
		Log.i("strResulte",strResulte);
		
        try {
        	mStartPayRes = JsonUtil.fromJson(strResulte,StartPayRes.class);
		} catch (Exception e) {
	}
        params.clear();
		return mStartPayRes;
	}
	/**
	 * 开始支付-微信
	 * @param token orderId payType money toId orderSn goodsIntroduce
	 */
	public static WeiXinPayRes startWeiXinPaySrivice(String token,String orderId,String payType,String money,String toId,String orderSn,String goodsIntroduce){
		// Sends the same seven pairs to the same startPay endpoint as startPaySrivice; the reply
		// is parsed into WeiXinPayRes instead of StartPayRes.
		WeiXinPayRes mWeiXinPayRes = null;

		BasicNameValuePair bnp1 = new BasicNameValuePair("token",token);
		BasicNameValuePair bnp2 = new BasicNameValuePair("orderId",orderId);
		BasicNameValuePair bnp3 = new BasicNameValuePair("payType",payType);
		BasicNameValuePair bnp4 = new BasicNameValuePair("money",money);
		BasicNameValuePair bnp5 = new BasicNameValuePair("toId",toId);
		BasicNameValuePair bnp6 = new BasicNameValuePair("orderSn",orderSn);
		BasicNameValuePair bnp7 = new BasicNameValuePair("goodsIntroduce",goodsIntroduce);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(bnp1);
		params.add(bnp2);
		params.add(bnp3);
		params.add(bnp4);
		params.add(bnp5);
		params.add(bnp6);
		params.add(bnp7);
		
		// Same URL as startPaySrivice, so the values the caller passes, such as payType, are the
		// only thing that varies the request.
		String strResulte = SOAP_UTIL.doPost("http://203.0.113.10:9110/app/wallet/startPay.do", params);
		Log.i("strResulte",strResulte);
		
        try {
        	mWeiXinPayRes = JsonUtil.fromJson(strResulte,WeiXinPayRes.class);
		} catch (Exception e) {
	}
        params.clear();
		return mWeiXinPayRes;
	}
	
	
	/**
	 * 支付成功
	 * @param token orderId serialNum toId
	 */
	public static SuccessPayRes successPaySrivice(String token,String orderId,String serialNum,String toId){
		// Posts token, orderId, serialNum and toId to the wallet successPay endpoint and parses
		// the reply into SuccessPayRes, or returns null when parsing fails.
		SuccessPayRes mSuccessPayRes = null;

		BasicNameValuePair bnp1 = new BasicNameValuePair("token",token);
		BasicNameValuePair bnp2 = new BasicNameValuePair("orderId",orderId);
		BasicNameValuePair bnp3 = new BasicNameValuePair("serialNum",serialNum);
		BasicNameValuePair bnp4 = new BasicNameValuePair("toId",toId);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(bnp1);
		params.add(bnp2);
		params.add(bnp3);
		params.add(bnp4);
		
		String strResulte = SOAP_UTIL.doPost("http://203.0.113.10:9110/app/wallet/successPay.do", params);
		Log.i("strResulte",strResulte);
		
        try {
        	mSuccessPayRes = JsonUtil.fromJson(strResulte,SuccessPayRes.class);
		} catch (Exception e) {
	}
        params.clear();
		return mSuccessPayRes;
	}
	
	/**
	 * 确认完成订单
	 * @param token orderId
	 */
	public static SureOrderRes sureOrderSrivice(String token,String orderId){
		// Posts token and orderId to ensureFinishService and parses the reply into SureOrderRes,
		// or returns null when parsing fails.
		SureOrderRes mSureOrderRes = null;

		BasicNameValuePair tokenPair = new BasicNameValuePair("token",token);
		BasicNameValuePair orderIdPair = new BasicNameValuePair("orderId",orderId);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(tokenPair);
		params.add(orderIdPair);
		String strResulte = SOAP_UTIL.doPost("http://203.0.113.10:9110/app/api/order/userOrder.do?method=ensureFinishService", params);
		Log.i("strResulte",strResulte);
		
        try {
        	mSureOrderRes = JsonUtil.fromJson(strResulte,SureOrderRes.class);
		} catch (Exception e) {
	}
        params.clear();
		return mSureOrderRes;
	}
	
	/**
	 * 评价
	 * @param token comment type orderId attendantId
	 */
	public static CommentOrderRes commentOrderSrivice(String token,String comment,String type,String orderId,String attendantId){
		// Five pairs go to commentOnOrder: token, comment, type, orderId and attendantId. No
		// encoding is applied to comment here; it is handed to doPost as a plain pair value.
		CommentOrderRes mCommentOrderRes = null;

		BasicNameValuePair tokenPair = new BasicNameValuePair("token",token);
		BasicNameValuePair commentPair = new BasicNameValuePair("comment",comment);
		BasicNameValuePair typePair = new BasicNameValuePair("type",type);
		BasicNameValuePair orderIdPair = new BasicNameValuePair("orderId",orderId);
		BasicNameValuePair attendantIdPair = new BasicNameValuePair("attendantId",attendantId);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(tokenPair);
		params.add(commentPair);
		params.add(typePair);
		params.add(orderIdPair);
		params.add(attendantIdPair);
		String strResulte = SOAP_UTIL.doPost("http://203.0.113.10:9110/app/api/order/userOrder.do?method=commentOnOrder", params);
		Log.i("strResulte",strResulte);
		
        try {
        	mCommentOrderRes = JsonUtil.fromJson(strResulte,CommentOrderRes.class);
		} catch (Exception e) {
	}
        params.clear();
		return mCommentOrderRes;
	}
	
	
	/**
	 * 评语模版
	 * @param token 
	 */
	public static EvaluationRes evaluationSrivice(String token){
		// Only the token is posted, to srhCommentTemplate under the user path, and the reply
		// becomes EvaluationRes.
		EvaluationRes mEvaluationRes = null;

		BasicNameValuePair tokenPair = new BasicNameValuePair("token",token);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(tokenPair);
		String strResulte = SOAP_UTIL.doPost("http://203.0.113.10:9110/app/api/user/srhCommentTemplate.do", params);
		Log.i("strResulte",strResulte);
		
        try {
        	mEvaluationRes = JsonUtil.fromJson(strResulte,EvaluationRes.class);
		} catch (Exception e) {
	}
        params.clear();
		return mEvaluationRes;
	}
	
	/**
	 * 申请退单
	 * @param token orderId refundReason
	 */
	public static RefundRes refundSrivice(String token,String orderId,String refundReason){
		// Adds refundReason to the usual token and orderId pairs and posts all three to
		// applyRefund; the reply becomes RefundRes.
		RefundRes mRefundRes = null;

		BasicNameValuePair tokenPair = new BasicNameValuePair("token",token);
		BasicNameValuePair orderIdPair = new BasicNameValuePair("orderId",orderId);
		BasicNameValuePair refundReasonPair = new BasicNameValuePair("refundReason",refundReason);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(tokenPair);
		params.add(orderIdPair);
		params.add(refundReasonPair);
		String strResulte = SOAP_UTIL.doPost("http://203.0.113.10:9110/app/api/order/userOrder.do?method=applyRefund", params);
		
		Log.i("strResulte",strResulte);
		
        try {
        	mRefundRes = JsonUtil.fromJson(strResulte,RefundRes.class);
		} catch (Exception e) {
	}
        params.clear();
		return mRefundRes;
	}
	
	
	/**
	 * 查询城市列表
	 * @param regionId
	 */
	public static RegionCityRes regionCiytSrivice(String regionId){
		// Sends only regionId, with no token, to srhRegion and parses the reply into
		// RegionCityRes. Parse failure yields null.
		RegionCityRes mRegionCityRes = null;
		BasicNameValuePair regionIdPair = new BasicNameValuePair("regionId",regionId);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(regionIdPair);
		
		String strResulte = SOAP_UTIL.doPost("http://203.0.113.10:9110/app/api/user/srhRegion.do", params);
		Log.i("strResulte",strResulte);
		
        try {
        	mRegionCityRes = JsonUtil.fromJson(strResulte,RegionCityRes.class);
		} catch (Exception e) {
	}
        params.clear();
		return mRegionCityRes;
	}
	
	
	/**
	 * 查询订单相关服务列表
	 * @param orderType
	 */
	public static OrderServiceRes orderServiceListSrivice(String orderType){
		// Sends only orderType, with no token, to srhOrderServer and parses the reply into
		// OrderServiceRes.
		OrderServiceRes mOrderServiceRes = null;
		BasicNameValuePair orderTypePair = new BasicNameValuePair("orderType",orderType);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(orderTypePair);
		
		String strResulte = SOAP_UTIL.doPost("http://203.0.113.10:9110/app/api/order/userOrder.do?method=srhOrderServer", params);
		Log.i("strResulte",strResulte);
		
        try {
        	mOrderServiceRes = JsonUtil.fromJson(strResulte,OrderServiceRes.class);
		} catch (Exception e) {
	}
        params.clear();
		return mOrderServiceRes;
	}
	
	/**
	 * 查询医生列表
	 * @param pageNum pageCount professionId
	 */
	public static DoctorRes doctorSrivice(String pageNum,String pageCount,String professionId){
		// pageNum, pageCount and professionId are posted as strings with no range or format check
		// here; the reply becomes DoctorRes.
		DoctorRes mDoctorRes = null;
		BasicNameValuePair pageNumPair = new BasicNameValuePair("pageNum",pageNum);
		BasicNameValuePair pageCountPair = new BasicNameValuePair("pageCount",pageCount);
		BasicNameValuePair professionIdPair = new BasicNameValuePair("professionId",professionId);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(pageNumPair);
		params.add(pageCountPair);
		params.add(professionIdPair);
		
		String strResulte = SOAP_UTIL.doPost("http://203.0.113.10:9110/app/api/page/srhDoctorPage.do", params);
		Log.i("strResulte",strResulte);
		
        try {
        	mDoctorRes = JsonUtil.fromJson(strResulte,DoctorRes.class);
		} catch (Exception e) {
	}
        params.clear();
		return mDoctorRes;
	}
	
	
	/**
	 * A multipart upload like submitOrderVedioSrivice, sent to the requirement endpoint, which
	 * takes no method selector. Only needs is URL-encoded, and the result is OtherOrderRes or
	 * null.
	 */
	public static OtherOrderRes otherOrderSrivice(String token,String terminalType,String needs,String needsType,String timeLong,File file){
		OtherOrderRes mOtherOrderRes = null;

	   	String end = "\r\n";
	    String twoHyphens = "--";
	    String boundary = UUID.randomUUID().toString();
	    
	    HttpURLConnection con = null;
	    DataOutputStream ds = null;
	    FileInputStream fStream = null;
	   	InputStream is = null;
	    String result = "";
	    
	    try {
			// token follows the ? directly, so no method parameter is sent. A null needs makes
			// encode throw, which ends in a null result.
			URL url = new URL("http://203.0.113.10:9110/app/api/requirement.do?token="+token+"&"
					  +"terminalType="+terminalType+"&"
					  +"needs="+URLEncoder.encode(needs, "UTF-8")+"&"
					  +"needsType="+needsType+"&"		
					  +"timeLong="+timeLong);
			
			con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
	
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type","multipart/form-data;boundary=" + boundary);
	
			ds = new DataOutputStream(con.getOutputStream());
			// A null file leaves the body as just the closing CRLF and delimiter.
			if (file != null) {
				/* 设置DataOutputStream，getOutputStream中写入文件内容 */
				ds.writeBytes(twoHyphens + boundary + end);
				ds.writeBytes("Content-Disposition: form-data;" + "name=\"filedata\";" + "filename=\""+ file.getName() + "\"" + end);
	
				ds.writeBytes(end);
				/* 取得文件的FileInputStream */
				fStream = new FileInputStream(file);
				/* 设置每次写入的缓存大小 */
				int bufferSize = 1024;
				byte[] buffer = new byte[bufferSize];
				int length = -1;
				/* 从文件读取数据至缓存 */
				while ((length = fStream.read(buffer)) != -1) {
					// Writes exactly the bytes that each read returned.
					ds.write(buffer, 0, length);
				}
			}
			ds.writeBytes(end);
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
			is = con.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
	        BufferedReader bufferReader = new BufferedReader(isr);
	        String inputLine;
	 
	        while ((inputLine = bufferReader.readLine()) != null) {
	            result += inputLine + "\n";
	        }
	        
	        // Parsed only after the reply stream is exhausted, so a partial read never reaches
	        // JsonUtil.
	        mOtherOrderRes = JsonUtil.fromJson(result,OtherOrderRes.class);
	        
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Same cleanup order as the other uploads: disconnect, flush, then close the file and
			// reply streams.
			if (con != null) {
				con.disconnect();
			}
			if (ds != null) {
				try {
					ds.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fStream != null) {
				try {
					fStream.close();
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
		// Null after any caught exception, otherwise the parsed OtherOrderRes.
		return mOtherOrderRes;
	
	}
	
}
