/*
 * Gson envelope for an advertisement list request: errCode, status and message describe the
 * outcome, and data holds the AdData entries in server order.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

import java.util.ArrayList;

public class AdRes extends ResBase<AdRes> {
	
	/**
	 * 返回状态码
	 */
	@SerializedName("errCode")
	public int errCode;
	
	/**
	 * Stays 0 when the JSON has no status key, because Gson leaves primitive fields at their
	 * defaults.
	 */
	@SerializedName("status")
	public int status;
	
	@SerializedName("message")
	public String message;
	/**
	 * 广告列表
	 */
	@SerializedName("data")
	public ArrayList<AdData> data;
}
