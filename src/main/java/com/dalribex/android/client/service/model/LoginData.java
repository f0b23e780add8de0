/*
 * Gson model for the logged-in user, delivered as the data object of LoginRes. The JSON key
 * nickName fills the field called name, so code looking for a nickName field will not find one.
 * Lists stay null when their keys are missing.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

import java.util.ArrayList;

public class LoginData extends ResBase<LoginData> {
	
	/**
	 * 主键
	 */
	@SerializedName("id")
	public String id;
	
	/**
	 * 呢称
	 */
	@SerializedName("nickName")
	public String name;
	/**
	 * token
	 */
	@SerializedName("token")
	public String token;
	
	/**
	 * Holds the picture address as given by the server.
	 */
	@SerializedName("myPicUrl")
	public String myPicUrl;
	/**
	 * Kept as the raw string flag, so compare it by its text and not as an int.
	 */
	@SerializedName("remindFlg")
	public String remindFlg;
	/**
	 * 性别
	 */
	@SerializedName("sex")
	public String sex;
	
	/**
	 * 电话号码
	 */
	@SerializedName("mobile")
	public String mobile;
	
	/**
	 * 未读消息类型列表
	 */
	@SerializedName("unreadMsgType")
	public ArrayList<String> unreadMsgType;
	
	/**
	 * 城市列表
	 */
	@SerializedName("cityList")
	public ArrayList<String> cityList;
	
	
}
