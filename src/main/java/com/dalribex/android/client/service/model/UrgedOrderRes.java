/*
 * Gson model for the urged order response, carrying only status, message and errCode, with no data
 * member.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

public class UrgedOrderRes extends ResBase<UrgedOrderRes>{

	@SerializedName("status")
	public int status;
	@SerializedName("message")
	public String message;
	@SerializedName("errCode")
	public int errCode;
}
