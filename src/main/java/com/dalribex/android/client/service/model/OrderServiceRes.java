/*
 * Gson envelope for the service list. The JSON key data fills dataList, which holds
 * OrderServiceData entries.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

import java.util.ArrayList;

public class OrderServiceRes extends ResBase<OrderServiceRes>{

	 /**
     * 返回状态码
     */
    @SerializedName("errCode")
    public int errCode;
    /**
     * Left at 0 when absent.
     */
    @SerializedName("status")
    public int status;
    /**
     * Null when the response has no message key.
     */
    @SerializedName("message")
    public String message;
    
    /**
     * 服务列表
     */
    @SerializedName("data")
    public ArrayList<OrderServiceData> dataList;
}
