/*
 * Holds an order id and a message string, read by Gson from the keys "orderId" and "msg".
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

public class SubmitOrderData extends ResBase<SubmitOrderData>{
	@SerializedName("orderId")
	public String orderId;
	@SerializedName("msg")
	public String msg;
}
