/*
 * Gson model for a refund response, where "data" is a plain JSON string rather than an object,
 * next to status, message and errCode.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

/**
 * @title	退款成功
 */
public class RefundRes extends ResBase<RefundRes>{
	
	@SerializedName("status")
	public int status;
	@SerializedName("message")
	public String message;
	@SerializedName("data")
	public String data;
	@SerializedName("errCode")
	public int errCode;

}
