/*
 * Gson model for one order still being booked, delivered in OrderingRes.dataList. It shares most
 * keys with OrderedData and adds price, payType and msg. Unlike OrderedData, it reads the JSON
 * keys price and quotedPrice into two separate fields of the same names. It has no comment field.
 * Every value, counts and flags included, is a String.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

import java.io.Serializable;

/**
 * Serializable so the order can be passed whole through Java serialization. Compare status, type
 * and hasUnreadMsg as strings, and parse highPraise, badReview, successNum and the price fields
 * before doing arithmetic. For example, JSON holding "price":"100" and "quotedPrice":"120" gives
 * price "100" and quotedPrice "120". In OrderedData, the same JSON would put "100" into
 * quotedPrice.
 */
public class OrderingData extends ResBase<OrderingData> implements Serializable{
	
	/**
	 * 需求id
	 */
	@SerializedName("orderId")
	public String orderId;
	
	/**
	 * 需求订单号
	 */
	@SerializedName("orderSn")
	public String orderSn;
	/**
	 * 需求状态值
	 */
	@SerializedName("status")
	public String status;
	/**
	 * 需求状态描述
	 */
	@SerializedName("statusName")
	public String statusName;
	/**
	 * 护工id
	 */
	@SerializedName("attendantId")
	public String attendantId;
	/**
	 * 护工名字
	 */
	@SerializedName("attendantName")
	public String attendantName;
	/**
	 * 护工电话
	 */
	@SerializedName("mobile")
	public String mobile;
	/**
	 * 护工图片
	 */
	@SerializedName("attendantPicUrl")
	public String attendantPicUrl;
	/**
	 * 需求类型值
	 */
	@SerializedName("type")
	public String type;
	/**
	 * 需求类型文本
	 */
	@SerializedName("typeName")
	public String typeName;
	/**
	 * 原始类型文本
	 */
	@SerializedName("serverType")
	public String serverType;
	/**
	 * 原始类型名称
	 */
	@SerializedName("serverTypeName")
	public String serverTypeName;
	/**
	 * 号源原始id
	 */
	@SerializedName("serverOn1")
	public String serverOn1;
	/**
	 * 号源原始id
	 */
	@SerializedName("serverOn2")
	public String serverOn2;
	/**
	 * 号源原始id
	 */
	@SerializedName("serverOn3")
	public String serverOn3;
	/**
	 * 疾病描述
	 */
	@SerializedName("needs")
	public String needs;
	/**
	 * 业务类型
	 */
	@SerializedName("needsType")
	public String needsType;
	/**
	 * 服务时长
	 */
	@SerializedName("timeLong")
	public String timeLong;
	/**
	 * 服务时间
	 */
	@SerializedName("serverTime")
	public String serverTime;
	/**
	 * 科室名字
	 */
	@SerializedName("departmentName")
	public String departmentName;
	/**
	 * 医院名字
	 */
	@SerializedName("hospitalName")
	public String hospitalName;
	/**
	 * 地址
	 */
	@SerializedName("address")
	public String address;
	/**
	 * 价格
	 */
	@SerializedName("price")
	public String price;
	/**
	 * 支付类型
	 */
	@SerializedName("payType")
	public String payType;
	/**
	 * 问题信息描述
	 */
	@SerializedName("msg")
	public String msg;
	/**
	 * 下单时间（值）
	 */
	@SerializedName("createdOn")
	public String createdOn;
	/**
	 * 服务开始时间（值）
	 */
	@SerializedName("serverOn")
	public String serverOn;
	/**
	 * 服务结束时间
	 */
	@SerializedName("serverEndOn")
	public String serverEndOn;
	/**
	 * 服务结束显示时间
	 */
	@SerializedName("serverEndTime")
	public String serverEndTime;
	/**
	 * 好评数量
	 */
	@SerializedName("highPraise")
	public String highPraise;
	/**
	 * 差评数量
	 */
	@SerializedName("badReview")
	public String badReview;
	/**
	 * 成功数量
	 */
	@SerializedName("successNum")
	public String successNum;
	/**
	 * 是否专家标志
	 */
	@SerializedName("expert")
	public String expert;
	/**
	 * ；0：无未读信息；1：有未读消息；
	 */
	@SerializedName("hasUnreadMsg")
	public String hasUnreadMsg;
	/**
	 * 护工介绍
	 */
	@SerializedName("introduce")
	public String introduce;
	/**
	 * 护工报价
	 */
	@SerializedName("quotedPrice")
	public String quotedPrice;
	
	/**
	 * 开药图片
	 */
	@SerializedName("medicinePhotoUrl")
	public String medicinePhotoUrl;
	

}
