/*
 * Gson envelope for a feedback submission, holding only errCode, status and message, with no data
 * field.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

public class FeedBackRes extends ResBase<FeedBackRes>{

	/**
     * 返回状态码
     */
    @SerializedName("errCode")
    public int errCode;
    
    
    @SerializedName("status")
    public int status;
    
    @SerializedName("message")
    public String message;
}
