/*
 * Gson envelope for the login call, adding one LoginData object to the outcome fields.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

/**
 * 通用类
 */
public class LoginRes extends ResBase<LoginRes> {
	
	@SerializedName("errCode")
	public int errCode;
	
	@SerializedName("status")
	public int status;
	
	@SerializedName("message")
	public String message;
	
	/**
	 * A single object, not a list. It stays null when the key is missing or null.
	 */
	@SerializedName("data")
	public LoginData data;
	
}
