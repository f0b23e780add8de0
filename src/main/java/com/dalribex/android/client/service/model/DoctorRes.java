/*
 * Gson envelope for a doctor list request, with outcome codes and a data array of DoctorData
 * entries.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

import java.util.ArrayList;

public class DoctorRes extends ResBase<DoctorRes> {
	 /**
     * 返回状态码
     */
    @SerializedName("errCode")
    public int errCode;
    
    
    /**
     * Stays 0 when the JSON has no status key.
     */
    @SerializedName("status")
    public int status;
    
    @SerializedName("message")
    public String message;
    
    /**
     * 医生列表
     */
    @SerializedName("data")
    public ArrayList<DoctorData> data;
    
}
