/*
 * Gson envelope for booked orders. The JSON key data fills dataList with OrderedData entries.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

import java.util.ArrayList;

public class OrderedRes extends ResBase<OrderedRes>{

	/**
     * 返回状态码
     */
    @SerializedName("errCode")
    public int errCode;
    /**
     * Stays 0 when the response has no status key.
     */
    @SerializedName("status")
    public int status;
    @SerializedName("message")
    public String message;
    
    /**
     * 已预约列表
     */
    @SerializedName("data")
    public ArrayList<OrderedData> dataList;
}
