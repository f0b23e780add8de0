/*
 * Wraps the app's user-related server calls as static methods that callers run one request at a
 * time. Most of them build a list of form name/value pairs, post it with the inherited SOAP_UTIL
 * helper, log the raw reply, and turn the JSON text into a response model with JsonUtil. Parse
 * failures are swallowed, so a null return is the only failure signal. Login also stores a
 * server-reported error in the inherited errorRes field. The ID card upload instead opens its own
 * HttpURLConnection, streams a hand-built multipart body and reports success as a boolean.
 */
package com.dalribex.android.client.service;

import android.util.Log;

import com.dalribex.android.client.service.model.ErrorRes;
import com.dalribex.android.client.service.model.FeedBackRes;
import com.dalribex.android.client.service.model.IdentifyRes;
import com.dalribex.android.client.service.model.LoginRes;
import com.dalribex.android.client.service.model.LogoutRes;
import com.dalribex.android.client.service.model.ModifyUserInfoRes;
import com.dalribex.android.client.service.model.MsgReadRes;
import com.dalribex.android.client.service.model.SystemMessageRes;
import com.dalribex.android.client.service.model.UpdateVersionRes;
import com.dalribex.android.client.service.util.JsonUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**用户相关接口类*/
public class UserService extends BaseService {

	/**
	 * 发送验证码srvice
	 * @param tel 手机号
	 * @return 返回IdentifyRes对象
	 */
	public static IdentifyRes identifySrivice(String tel) {
		// Stays null when the reply can't be turned into an IdentifyRes, so callers must treat
		// null as failure.
		IdentifyRes identifyRes = null;
		NameValuePair telPair = new BasicNameValuePair("mobile", tel);
		ArrayList<NameValuePair> identifyList = new ArrayList<NameValuePair>();
		identifyList.add(telPair);
		String strResulte = SOAP_UTIL.doPost("http://203.0.113.10:9110/yiyuanshuren/api/user/sendIdentify.do", identifyList);
		Log.i("strResulte", strResulte);
		try {
			// Any exception here, such as malformed JSON, is ignored and leaves identifyRes null.
			identifyRes = JsonUtil.fromJson(strResulte, IdentifyRes.class);
		} catch (Exception e) {
		}
		identifyList.clear();
		
		return identifyRes;
	}

	/**
	 * 登陆service
	 * @param tel 手机号
	 * @param identifyCode 验证码
	 * @param os os
	 * @param devToken 手机识别号
	 * @param osVersion Android版本号
	 * @param registrationId registrationId
	 * @return 返回LoginRes对象
	 */
	public static LoginRes loginSrivice(String tel, String identifyCode,
			String os, String devToken, String osVersion, String registrationId) {
		LoginRes loginRes = null;
		NameValuePair phonePair = new BasicNameValuePair("mobile", tel);
		NameValuePair identifyCodePair = new BasicNameValuePair("identifyCode",
				identifyCode);
		// The coordinates are constant strings, not read from the device, so every login sends the
		// same lng and lat values.
		NameValuePair jwdPair = new BasicNameValuePair("lng", "116.493381");
		NameValuePair wdPair = new BasicNameValuePair("lat", "39.985956");
		NameValuePair osPair = new BasicNameValuePair("os", os);
		NameValuePair dev_tokenPair = new BasicNameValuePair("devToken", devToken);
		NameValuePair os_versionPair = new BasicNameValuePair("osVersion", osVersion);
		NameValuePair registrationIdPair = new BasicNameValuePair("registrationId",
				registrationId);
		// Pairs are added in this order, so the form fields are sent as mobile, identifyCode, os,
		// lng, lat, devToken, osVersion, registrationId.
		ArrayList<NameValuePair> loginList = new ArrayList<NameValuePair>();
		loginList.add(phonePair);
		loginList.add(identifyCodePair);
		loginList.add(osPair);
		loginList.add(jwdPair);
		loginList.add(wdPair);
		loginList.add(dev_tokenPair);
		loginList.add(os_versionPair);
		loginList.add(registrationIdPair);

		String strResulte = SOAP_UTIL.doPost("http://203.0.113.10:9110/yiyuanshuren/api/common/login.do?method=UserLogin", loginList);
		Log.i("strResulte", strResulte);

		try {
			// errorRes is cleared first so that an error from an earlier login call can't survive
			// a later successful one.
			errorRes = null;
			// if操作为判断响应数据是否为错误
			if (new JSONObject(strResulte).getInt("status") == 1) {
				loginRes = JsonUtil.fromJson(strResulte, LoginRes.class);

			} else {
				errorRes = JsonUtil.fromJson(strResulte, ErrorRes.class);
			}
		} catch (Exception e) {
			// After this, a null return with null errorRes means the reply couldn't be read at
			// all. A null return with errorRes set means the server reported an error.
			errorRes = null;
		}
		loginList.clear();

		return loginRes;
	}
	/**
	 * 意见反馈service
	 * @param token   通过token来获取唯一身份
	 * @param fromName 姓名
	 * @param comment   意见和建议
	 * @param mobile     手机号
	 * @return 返回FeedBackRes对象
	 */
	public static FeedBackRes feedbackSrivice(String token,String fromName,String comment,String mobile){
		FeedBackRes feedBackRes=null;
		
		NameValuePair tokenPair=new BasicNameValuePair("token", token);
		NameValuePair fromNamePair=new BasicNameValuePair("fromName", fromName);
		NameValuePair commentPair=new BasicNameValuePair("comment", comment);
		NameValuePair mobilePair=new BasicNameValuePair("mobile",mobile);
		
		ArrayList<NameValuePair> list=new ArrayList<NameValuePair>();
		list.add(tokenPair);
		list.add(fromNamePair);
		list.add(commentPair);
		list.add(mobilePair);
		
		String strResulte=SOAP_UTIL.doPost("http://203.0.113.10:9110/yiyuanshuren/api/user/systemInt.do?method=feedback", list);
		Log.i("strResulte", strResulte);
		
		try {
			// Parsed without checking status, so whatever JsonUtil maps from an error reply is
			// returned as if it were feedback.
			feedBackRes=JsonUtil.fromJson(strResulte, FeedBackRes.class);
		} catch (Exception e) {
		}
		
		list.clear();
		
		return feedBackRes;
	}
	/**
	 * 退出登陆service
	 * @param token  token来唯一标示身份
	 * @return 返回LogoutRes对象
	 */
	public static LogoutRes logoutSrivice(String token){
		LogoutRes logoutRes=null;
		
		NameValuePair tokenPair=new BasicNameValuePair("token",token);
		
		ArrayList<NameValuePair> list=new ArrayList<NameValuePair>();
		
		list.add(tokenPair);
		
		String strResulte=SOAP_UTIL.doPost("http://203.0.113.10:9110/yiyuanshuren/api/common/logout.do?method=UserLogout",list);
		Log.i("strResulte", strResulte);
		
		try {
			// Like the other simple calls, a parse failure yields null rather than an exception.
			logoutRes=JsonUtil.fromJson(strResulte, LogoutRes.class);
		} catch (Exception e) {
		}
		
		list.clear();
		
		return logoutRes;
	}
	/**
	 * 查找新版本service
	 * @param platform  platform
	 * @param appUsed  appUsed
	 * @return 返回UpdateVersionRes对象
	 */
	public static UpdateVersionRes updateVersionSrivice(String platform,String appUsed){
		UpdateVersionRes updateVersionRes=null;
		
		NameValuePair platformPair=new BasicNameValuePair("platform",platform);
		NameValuePair appUsedPair=new BasicNameValuePair("appUsed",appUsed);
		
		ArrayList<NameValuePair> list=new ArrayList<NameValuePair>();
		list.add(platformPair);
		list.add(appUsedPair);
		
		String strResulte=SOAP_UTIL.doPost("http://203.0.113.10:9110/yiyuanshuren/api/user/systemInt.do?method=srhNewVersion", list);
		Log.i("strResulte", strResulte);
		try {
			// The reply is parsed directly; platform and appUsed are sent exactly as given.
			updateVersionRes=JsonUtil.fromJson(strResulte, UpdateVersionRes.class);
		} catch (Exception e) {
		}
		
		list.clear();
		return updateVersionRes;
	}
	/**
	 * 通过token获取用户登录信息service
	 * @param token  token
	 * @return 返回LoginRes对象
	 */
	public static LoginRes loginInfoSrivice(String token){
		LoginRes loginRes=null;
		
		NameValuePair tokenPair=new BasicNameValuePair("token", token);
		
		ArrayList<NameValuePair> list=new ArrayList<NameValuePair>();
		list.add(tokenPair);
		
		String strResulte=SOAP_UTIL.doPost("http://203.0.113.10:9110/yiyuanshuren/api/user/srhLoginData.do?method=srhUserLoginData", list);
		Log.i("strResulte", strResulte);
		try {
			// Reuses the LoginRes model but, unlike loginSrivice, neither checks status nor
			// touches errorRes.
			loginRes=JsonUtil.fromJson(strResulte, LoginRes.class);
		} catch (Exception e) {
		}
		list.clear();
		return loginRes;
	}
	/**
	 * 修改用户信息service
	 * @param token   通过token来获取唯一身份
	 * @param nickName  用户昵称
	 * @param sex      性别
	 * @return 返回ModifyUserInfoRes对象
	 */
	public static ModifyUserInfoRes modifyUserInfoSrivice(String token,String nickName,String sex){
		ModifyUserInfoRes modifyUserInfoRes=null;
		
		NameValuePair nickNamePair=new BasicNameValuePair("nickName", nickName);
		NameValuePair tokenPair=new BasicNameValuePair("token", token);
		NameValuePair sexPair=new BasicNameValuePair("sex",sex);
		
		ArrayList<NameValuePair> list=new ArrayList<NameValuePair>();
		// Only token is added before the fields being changed; nickName and sex are sent exactly
		// as passed, including null.
		list.add(tokenPair);
		list.add(nickNamePair);
		list.add(sexPair);
		
		String strResulte=SOAP_UTIL.doPost("http://203.0.113.10:9110/yiyuanshuren/api/user/modifyUserData.do", list);
		Log.i("strResulte", strResulte);
		try {
			modifyUserInfoRes=JsonUtil.fromJson(strResulte, ModifyUserInfoRes.class);
		} catch (Exception e) {
		}
		list.clear();
		return modifyUserInfoRes;
	}
	/**
	 * 上传身份证service
	 * @param file  身份证图片
	 * @param token   通过token来唯一获取身份
	 * @param img_url  接口地址
	 * @return 成功true 失败false
	 */
	public static boolean uploadIdCardSrivice(File file,String token,String img_url){
		// Becomes true only when the server answers with HTTP 200. Every failure path leaves it
		// false.
		boolean isUpload=false;
		
		String end = "\r\n";  
        String twoHyphens = "--";  
        // A random UUID is used as the multipart boundary, since it is very unlikely to appear
        // inside the image bytes. The same value must appear in the Content-Type header and in
        // every delimiter line.
        String boundary = UUID.randomUUID().toString();
          
        HttpURLConnection con  = null;  
        DataOutputStream ds = null;  
        FileInputStream fStream = null;  
        InputStream is = null;  
        try {                 
        	// Token and isFromUser are appended with '&', so img_url is expected to already hold a
        	// path with a query string. For example, "/x.do?method=y" becomes
        	// "/x.do?method=y&token=...&isFromUser=1".
        	URL url = new URL("http://203.0.113.10:9110/yiyuanshuren"+img_url+"&"+"token="+token+"&"+"isFromUser="+"1");
            con = (HttpURLConnection) url.openConnection(); 
            con.setDoInput(true);  
            // Output must be enabled before getOutputStream can be used to write the request body.
            con.setDoOutput(true); 
            con.setUseCaches(false);
            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "Keep-Alive");  
            con.setRequestProperty("Charset", "UTF-8");  
            // The boundary declared here tells the server how to split the body written below.
            con.setRequestProperty("Content-Type","multipart/form-data;boundary="+ boundary);  
      
            ds = new DataOutputStream(con.getOutputStream());
            // The body is written as "--boundary", a part header naming the field filedata and the
            // file's name, a blank line, the raw bytes, CRLF, and finally "--boundary--".
            ds.writeBytes(twoHyphens + boundary + end);  
            ds.writeBytes("Content-Disposition: form-data;name=\"filedata\";filename=\""+ file.getName()+"\""+end);  
            ds.writeBytes(end);   
  
            fStream = new FileInputStream(file);  
            // The file is copied in 1024-byte chunks until read returns -1. An empty file produces
            // a part with no data bytes.
            int bufferSize = 1024;
             byte[] buffer = new byte[bufferSize];
             int length = -1;  
             while((length = fStream.read(buffer)) != -1) { 
                 ds.write(buffer, 0, length); 
             }  
               
            // The CRLF ends the file data. The closing delimiter with its trailing "--" marks the
            // end of the whole multipart body.
            ds.writeBytes(end);   
            ds.writeBytes(twoHyphens + boundary + twoHyphens + end);  
              
            is = con.getInputStream();  
            int ch;  
            StringBuffer b =new StringBuffer();  
            while( ( ch = is.read() ) != -1 ) {  
            	b.append( (char)ch );  
            }  
            // Only 200 counts as success; for example, a 201 reply still returns false.
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {  
            	isUpload=true;
            }else {
            	isUpload=false;
            }
        } catch (Exception e) { 
        	// Failures in opening, writing or reading are printed and leave isUpload false.
        	e.printStackTrace();
        }finally {
           con.disconnect(); 
            if ( ds != null ) {   
                try {   
                    ds.flush();   
                } catch (IOException e) {   
                    e.printStackTrace();   
                }  
            }  
              
            // Each stream gets its own try block, so a failure while closing one doesn't stop the
            // others from being handled.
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
		
		return isUpload;
	}
	/**
	 * 查询系统消息service
	 * @param token  token来唯一获取身份
	 * @param app   app
	 * @return  返回SystemMessageRes对象
	 */
	public static SystemMessageRes systemMessageSrivice(String token,String app){
		SystemMessageRes systemMessageRes=null;
		
		NameValuePair tokenPair=new BasicNameValuePair("token", token);
		NameValuePair appPair=new BasicNameValuePair("app", app);
		
		ArrayList<NameValuePair> list=new ArrayList<NameValuePair>();
		list.add(tokenPair);
		list.add(appPair);
		
		String strResulte=SOAP_UTIL.doPost("http://203.0.113.10:9110/yiyuanshuren/api/sysMsg.do?method=srhSysMsg", list);
		Log.i("strResulte", strResulte);
		try {
			// A parse failure is ignored here too, so null means either no usable reply or
			// unparseable JSON.
			systemMessageRes=JsonUtil.fromJson(strResulte, SystemMessageRes.class);
		} catch (Exception e) {
			
		}
		
		list.clear();
		return systemMessageRes;
	}
	/**
	 * 标记消息已读service
	 * @param token   通过token来唯一获取身份
	 * @param msgIds   msgIds
	 * @param type     type
	 * @return 返回MsgReadRes对象
	 */
	public static MsgReadRes msgReadSrivice(String token,String msgIds,String type){
		MsgReadRes msgReadRes = null;
		NameValuePair tokenPair = new BasicNameValuePair("token", token);
		// msgIds is sent as one string field; this method neither splits nor validates it.
		NameValuePair msgIdsPair = new BasicNameValuePair("msgIds", msgIds);
		NameValuePair typePair = new BasicNameValuePair("type", type);
		
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(tokenPair);
		list.add(msgIdsPair);
		list.add(typePair);
		
		String strResulte = SOAP_UTIL.doPost("http://203.0.113.10:9110/yiyuanshuren/api/sysMsg.do?method=msgBeReaded", list);
		Log.i("strResulte", strResulte);
		try {
			// The reply is mapped straight to MsgReadRes, with no status check.
			msgReadRes = JsonUtil.fromJson(strResulte, MsgReadRes.class);
		} catch (Exception e) {
			
		}
		
		list.clear();
		
		return msgReadRes;
	}
	
}
