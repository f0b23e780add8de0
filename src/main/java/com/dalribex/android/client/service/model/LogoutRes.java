/*
 * Gson envelope for logout, holding only errCode, status and message.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

public class LogoutRes extends ResBase<LogoutRes> {

    @SerializedName("errCode")
    public int errCode;

    @SerializedName("status")
    public int status;

    @SerializedName("message")
    public String message;

}
