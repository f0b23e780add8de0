/*
 * Gson envelope for the evaluation tag list, with outcome codes and its EvaluationData entries.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

import java.util.ArrayList;

public class EvaluationRes extends ResBase<EvaluationRes> {
	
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
	 * Null, not empty, when the response has no data key.
	 */
	@SerializedName("data")
	public ArrayList<EvaluationData> data;

}
