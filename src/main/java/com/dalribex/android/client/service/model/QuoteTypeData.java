/*
 * Gson model for one quote type, holding a title and price. isShow is a String flag, so compare it
 * with the text "0" or "1".
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

/**
 * price stays a String and must be parsed before any calculation.
 */
public class QuoteTypeData extends ResBase<QuoteTypeData> {

	/**
	 * id
	 */
	@SerializedName("id")
	public String id;
	/**
	 * 名字
	 */
	@SerializedName("professionalTitle")
	public String professionalTitle;
	/**
	 * 价格
	 */
	@SerializedName("price")
	public String price;
	/**
	 * 是否显示标志（0：不显示；1：显示）
	 */
	@SerializedName("isShow")
	public String isShow;
}
