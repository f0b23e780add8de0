/*
 * Gson envelope for the body tree request, with outcome codes and its top-level nodes.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

import java.util.ArrayList;

public class NextBodyRes extends ResBase<NextBodyRes> {
	
	/**
	 * 返回状态码
	 */
	@SerializedName("errCode")
	public int errCode;
	@SerializedName("status")
	public int status;
	@SerializedName("message")
	public String message;
	
	/**
	 * Each element carries its own childDataList, so walking the whole tree takes two nested
	 * loops.
	 */
	@SerializedName("data")
	public ArrayList<NextBodyData> data;
}
