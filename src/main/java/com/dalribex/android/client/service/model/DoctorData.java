/*
 * Gson model for one doctor entry, delivered in the data list of DoctorRes. Every field is a
 * String, including moonDateNum, price and talkTime, so callers must parse them before any
 * arithmetic and handle null when a key is missing.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance travel through Java serialization, for example as an
 * extra passed between screens, in place of re-fetching it.
 */
public class DoctorData extends ResBase<DoctorData> implements Serializable{
	
	/**
	 * 咨询顾问id
	 */
	@SerializedName("id")
	public String id;
	
	/**
	 * 咨询顾问名字
	 */
	@SerializedName("name")
	public String name;
	
	/**
	 * 咨询顾问图片
	 */
	@SerializedName("headUrl")
	public String headUrl;
	
	/**
	 * 咨询顾问图片
	 */
	@SerializedName("bigimgUrl")
	public String bigimgUrl;
	
	/**
	 * 月排班数量
	 */
	@SerializedName("moonDateNum")
	public String moonDateNum;
	
	/**
	 * 医院名字
	 */
	@SerializedName("hospital")
	public String hospital;
	/**
	 * 科室名字
	 */
	@SerializedName("department")
	public String department;
	/**
	 * 价格
	 */
	@SerializedName("price")
	public String price;
	/**
	 * 介绍
	 */
	@SerializedName("introduce")
	public String introduce;
	/**
	 * 剩余语音时长
	 */
	@SerializedName("talkTime")
	public String talkTime;
	
	/**
	 * 头衔（从事职业）
	 */
	@SerializedName("doctorJob")
	public String doctorJob;
	
	
}
