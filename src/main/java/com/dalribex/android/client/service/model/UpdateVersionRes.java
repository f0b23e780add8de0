/*
 * Gson model for the version check response, whose "data" object is a single UpdateVersionData,
 * next to the status, errCode and message fields.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

public class UpdateVersionRes extends ResBase<UpdateVersionRes>{
	@SerializedName("data")
    public UpdateVersionData data;
	@SerializedName("status")
    public int status;
	@SerializedName("errCode")
    public int errCode;	
	@SerializedName("message")
    public String message;

}
