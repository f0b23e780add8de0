/*
 * Gson model for one advertisement entry, filled from the elements of the data array in an AdRes
 * response. Each field takes the JSON key named in its annotation and stays null when that key is
 * absent.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

public class AdData extends ResBase<AdData> {
	
	/**
	 * 广告id
	 */
	@SerializedName("id")
	public String id;
	/**
	 * 是否是链接
	 */
	@SerializedName("jumpType")
	public String jumpType;
	
	/**
	 * 广告图地址
	 */
	@SerializedName("imgUrl")
	public String imgUrl;
	
	/**
	 * 广告跳转地址
	 */
	@SerializedName("jumpUrl")
	public String jumpUrl;
	
	/**
	 * 广告名称
	 */
	@SerializedName("name")
	public String name;
	

}
