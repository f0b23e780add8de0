/*
 * Gson envelope for the profession list, with outcome codes and ProfessionData entries.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

import java.util.ArrayList;

public class ProfessionRes extends ResBase<ProfessionRes> {
	
	/**
	 * 返回状态码
	 */
	@SerializedName("errCode")
	public int errCode;
	/**
	 * Stays 0 when absent.
	 */
	@SerializedName("status")
	public int status;
	@SerializedName("message")
	public String message;
	
	/**
	 * 职业列表
	 */
	@SerializedName("data")
	public ArrayList<ProfessionData> data;
}
