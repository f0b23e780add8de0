/*
 * Gson model for a response whose "data" array is parsed into RegionCityData items, carrying the
 * same status, message and errCode fields as the other responses.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

import java.util.ArrayList;

public class RegionCityRes extends ResBase<RegionCityRes>{
	@SerializedName("data")
	public ArrayList<RegionCityData> data;
	@SerializedName("status")
	public int status;
	@SerializedName("message")
	public String message;
	@SerializedName("errCode")
	public int errCode;
	
}
