/*
 * Gson envelope for the caregiver offers on an order. The JSON key data fills dataList with
 * OrderingInfoData entries.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

import java.util.ArrayList;

public class OrderingInfoRes extends ResBase<OrderingInfoRes>{
	 /**
     * 返回状态码
     */
    @SerializedName("errCode")
    public int errCode;
    /**
     * Left at 0 when the response omits status.
     */
    @SerializedName("status")
    public int status;
    @SerializedName("message")
    public String message;
    
    /**
     * 正在预约列表
     */
    @SerializedName("data")
    public ArrayList<OrderingInfoData> dataList;

}
