/*
 * Holds a deserialized response whose JSON "data" array becomes dataList of QuoteTypeData items,
 * next to the status, message and errCode fields.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

import java.util.ArrayList;

public class QuoteTypeRes extends ResBase<QuoteTypeRes>{
	@SerializedName("data")
	public ArrayList<QuoteTypeData> dataList;
	@SerializedName("status")
	public int status;
	@SerializedName("message")
	public String message;
	@SerializedName("errCode")
	public int errCode;
}
