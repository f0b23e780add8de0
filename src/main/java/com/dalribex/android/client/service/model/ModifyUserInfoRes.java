/*
 * Gson envelope for a user-info update, holding only errCode, status and message.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

public class ModifyUserInfoRes extends ResBase<ModifyUserInfoRes> {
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
