/*
 * Gson envelope for the hospital list. The JSON key data fills dataList, and each HospitalData in
 * it carries that hospital's own department list.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

import java.util.ArrayList;

public class HospitalRes extends ResBase<HospitalRes> {
	
	/**
	 * 返回状态码
	 */
	@SerializedName("errCode")
	public int errCode;
	@SerializedName("status")
	public int status;
	@SerializedName("message")
	public String message;
	
	/**
	 * 医院所有科室列表
	 */
	@SerializedName("data")
	public ArrayList<HospitalData> dataList;

}
