/*
 * Gson model for an order submission response whose "data" object is parsed into OrderingData,
 * next to the status, errCode and message fields.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

public class SubmitOrderRes extends ResBase<SubmitOrderRes>{
	@SerializedName("status")
	public int status;
	@SerializedName("errCode")
	public int errCode;
	@SerializedName("message")
	public String message;
	@SerializedName("data")
	public OrderingData data;
}
