/*
 * Stores session values such as the token, phone number, push registration ID, region and a few
 * flags in one private SharedPreferences file, reached through a lazily created single instance.
 * Each save method writes one key and commits it synchronously. Each load method reads the key
 * back, keeps it in a matching field and returns it, falling back to a default when the key is
 * missing. A save and its load must keep using the same fixed uppercase key.
 */
package com.dalribex.android.client.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

	public String PREFS_NAME = "luhuiclient.info";
	private String token;
	private String mobile;
	private String registrationID;
	private String body_id;
	private int login_count;
	private String is_splish;
	private String is_show_video;
	private String region_city;
	private String regionId;
	private Context mContext;
	public SharedPreferences settings;
	private static SessionManager instance;

	/**
	 * Opens the preferences file once; every later getInstance call reuses this instance.
	 */
	private SessionManager(Context context) {
		mContext = context;
		settings = mContext.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * Only the first call's context is used; contexts passed on later calls are ignored.
	 */
	public static SessionManager getInstance(Context context) {
		if (instance == null) {
			instance = new SessionManager(context);
		}
		return instance;
	}

	//保存TOKEN
	public void saveToken(String token) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("TOKEN", token);
		// commit writes on the calling thread before returning; its boolean result is not read.
		editor.commit();
	}

	public String loadToken() {
		// A missing token reads back as an empty string, the same as a saved empty token.
		token = settings.getString("TOKEN", "");
		return token;
	}
	//保存Region_id
	public void saveRegionId(String regionId) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("REGION_ID", regionId);
		editor.commit();
	}

	public String loadRegionId() {
		// Unlike the other string keys, a missing region falls back to a fixed default ID rather
		// than an empty string.
		regionId = settings.getString("REGION_ID", "mr00000002");//默认region_id
		return regionId;
	}
	
	//保存消息推送id
	public void saveRegistrationID(String registrationID) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("REGISTRATIONID", registrationID);
		editor.commit();
	}

	public String loadRegistrationID() {
		registrationID = settings.getString("REGISTRATIONID", "");
		return registrationID;
	}
	//保存手机号
	public void saveMobile(String mobile) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("MOBILE", mobile);
		editor.commit();
	}

	public String loadMobile() {
		mobile = settings.getString("MOBILE", "");
		return mobile;
	}

	public void saveBodyId(String body_id) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("BODY_ID", body_id);
		editor.commit();
	}

	public String loadBodyId() {
		body_id = settings.getString("BODY_ID", "");
		return body_id;
	}

	public void saveLogin_Count(int login_count) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("LOGIN_COUNT", login_count);
		editor.commit();
	}

	public int loadLogin_Count() {
		// A missing count reads as 0.
		login_count = settings.getInt("LOGIN_COUNT", 0);
		return login_count;
	}

	public void saveIs_Splish(String is_splish) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("IS_SPLISH", is_splish);
		editor.commit();
	}
	
	public String loadIs_Splish() {
		is_splish = settings.getString("IS_SPLISH", "");
		return is_splish;
	}

	public void saveIs_Show_Video(String is_show_video) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("IS_SHOW_VIDEO", is_show_video);
		editor.commit();
	}
	
	public String loadIs_Show_Video() {
		is_show_video = settings.getString("IS_SHOW_VIDEO", "");
		return is_show_video;
	}
	
	public void saveRegion_City(String region_city) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("REGION_CITY", region_city);
		editor.commit();
	}
	
	public String loadRegion_City() {
		region_city = settings.getString("REGION_CITY", "");
		return region_city;
	}
}
