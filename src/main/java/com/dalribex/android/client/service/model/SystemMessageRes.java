/*
 * Gson model for the system message list response, whose "data" array becomes SystemMessageData
 * entries, next to the integer status, message and errCode.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

import java.util.ArrayList;

public class SystemMessageRes extends ResBase<SystemMessageRes>{

	@SerializedName("data")
	public ArrayList<SystemMessageData> data;
	@SerializedName("status")
	public int status;
	@SerializedName("message")
	public String message;
	@SerializedName("errCode")
	public int errCode;
}
