/*
 * Gson model for a push message body. Unlike the response envelopes, it has no errCode or data
 * wrapper. Its fields sit at the top level, and status is a String rather than an int. Every field
 * is a String, so the codes in pushType, isNeedPz and terminalType must be compared as text.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

/**
 * Branch on pushType by comparing strings. For example, a message with "pushType":"6" gives
 * pushType "6", which callers match with the text "6" and not the int 6. The counts highPraise,
 * badReview and successNum, and quotedPrice, need parsing before any arithmetic. Keys missing from
 * the message leave their fields null, so check for null before reading fields such as tip.
 */
public class PushMessageRes extends ResBase<PushMessageRes>{
	
	/**
	 * 订单号
	 */
	@SerializedName("orderId")
	public String orderId;
	/**
	 * 状态值
	 */
	@SerializedName("status")
	public String status;
	/**
	 * 状态名称
	 */
	@SerializedName("statusName")
	public String statusName;
	/**
	 * 是否需要支付标志 ；0：不支持在线支付；1：支持在线支付；
	 */
	@SerializedName("isNeedPz")
	public String isNeedPz;
	/**
	 * 推送类型 ；0：就诊；1：取药；2：陪护；3：专家服务；4：物理治疗；5：健康检测；6申请关注；7同意关注
	 */
	@SerializedName("pushType")
	public String pushType;
	/**
	 * 业务类型（与订单通用属性里“type”一致）
	 */
	@SerializedName("needsType")
	public String needsType;
	/**
	 * 护工id
	 */
	@SerializedName("attendantId")
	public String attendantId;
	/**
	 * 护工姓名
	 */
	@SerializedName("attendantName")
	public String attendantName;
	/**
	 * 护工联系方式
	 */
	@SerializedName("mobile")
	public String mobile;
	/**
	 * 未读信息
	 */
	@SerializedName("unReadMsg")
	public String unReadMsg;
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
	 * 成功服务数量
	 */
	@SerializedName("successNum")
	public String successNum;
	/**
	 * 服务时长
	 */
	@SerializedName("timeLong")
	public String timeLong;
	/**
	 * 护工图片
	 */
	@SerializedName("myPicUrl")
	public String myPicUrl;
	/**
	 * 预约类型（原型的选择的类型）
	 */
	@SerializedName("needs")
	public String needs;
	/**
	 * 支付类型
	 */
	@SerializedName("payType")
	public String payType;
	/**
	 * 医院
	 */
	@SerializedName("hospital")
	public String hospital;
	/**
	 * 科室
	 */
	@SerializedName("departName")
	public String departName;
	/**
	 * 用户名
	 */
	@SerializedName("userName")
	public String userName;
	/**
	 * 支付费用
	 */
	@SerializedName("quotedPrice")
	public String quotedPrice;
	/**
	 * 医生
	 */
	@SerializedName("doctor")
	public String doctor;
	/**
	 * 简介
	 */
	@SerializedName("introduce")
	public String introduce;
	/**
	 * 当pushType=6和7的时候显示
	 */
	@SerializedName("tip")
	public String tip;
	/**
	 * 推送终端（0：all；1：用户端；2：护工端）
	 */
	@SerializedName("terminalType")
	public String terminalType;
	

}
