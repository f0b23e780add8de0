/*
 * Gson model for an order confirmation response, where "data" arrives as a plain string, next to
 * the status, message and errCode fields.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

public class SureOrderRes extends ResBase<SureOrderRes>{

	@SerializedName("status")
	public int status;
	@SerializedName("message")
	public String message;
	@SerializedName("data")
	public String data;
	@SerializedName("errCode")
	public int errCode;
	
}
