/*
 * Gson model for one service offering, listed in OrderServiceRes. Each field stays a String. That
 * includes isFree, whose values must be compared as the text "0" or "1", not as ints or booleans.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

/**
 * detailUrl is held as given and is not checked here.
 */
public class OrderServiceData extends ResBase<OrderServiceData> {
	
	/**
	 * 服务Id
	 */
	@SerializedName("orderId")
	public String orderId;
	
	/**
	 * 服务标题
	 */
	
	@SerializedName("title")
	public String title;
	
	/**
	 * 服务类型
	 */
	@SerializedName("serverType")
	public String serverType;
	/**
	 * 对应服务详情地址
	 */
	@SerializedName("detailUrl")
	public String detailUrl;
	
	/**
	 * 0：不收费；1：收费
	 */
	@SerializedName("isFree")
	public String isFree;
	
	
	
}
