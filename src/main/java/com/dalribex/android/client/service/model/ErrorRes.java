/*
 * Gson envelope for error responses, holding errCode, status and message.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

/**
 * 通用类
 */
public class ErrorRes extends ResBase<ErrorRes> {
	
	@SerializedName("errCode")
	public int errCode;
	
	@SerializedName("status")
	public int status;
	
	@SerializedName("message")
	public String message;
    
    /**
     * data is bound as a plain string, not a structured object.
     */
    @SerializedName("data")
    public String data;
}
