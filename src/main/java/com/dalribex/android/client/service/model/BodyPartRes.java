/*
 * Gson envelope for the body part list, pairing outcome codes with a data array of BodyPartData.
 * Each element nests its own DiseasesData list.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

import java.util.ArrayList;

public class BodyPartRes extends ResBase<BodyPartRes> {
	/**
	 * 返回状态码
	 */
	@SerializedName("errCode")
	public int errCode;
	/**
	 * Left at 0 if the response omits status.
	 */
	@SerializedName("status")
	public int status;
	@SerializedName("message")
	public String message;
	
	/**
	 * 身体部位列表
	 */
	@SerializedName("data")
	public ArrayList<BodyPartData> data;
	

}
