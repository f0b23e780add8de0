/*
 * Gson model for one caregiver offer on an order in progress, delivered in
 * OrderingInfoRes.dataList. Every field is a String. quotedPrice is the price to pay in advance,
 * and the three review counts must be parsed before they are compared or added.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

import java.io.Serializable;

/**
 * Serializable so an offer can be passed on through Java serialization, for example to a payment
 * step, without another request.
 */
public class OrderingInfoData extends ResBase<OrderingInfoData> implements Serializable{
	/**
	 * 主键
	 */
	@SerializedName("id")
	public String id;
	
	/**
	 * 名字
	 */
	@SerializedName("name")
	public String name;
	/**
	 * 护工头像
	 */
	@SerializedName("attendantPicUrl")
	public String attendantPicUrl;
	/**
	 * 手机号码
	 */
	@SerializedName("mobile")
	public String mobile;
	/**
	 * 自我介绍
	 */
	@SerializedName("introduce")
	public String introduce;
	/**
	 * 好评
	 */
	@SerializedName("highPraise")
	public String highPraise;
	/**
	 * 差评
	 */
	@SerializedName("badReview")
	public String badReview;
	/**
	 * 成功次数
	 */
	@SerializedName("successNum")
	public String successNum;
	/**
	 * 预约价格（需先付款）
	 */
	@SerializedName("quotedPrice")
	public String quotedPrice;

}
