/*
 * Holds one id and name pair read by Gson, the same two JSON keys that RegionCityData maps.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

public class ServiceRegionData extends ResBase<ServiceRegionData>{

	@SerializedName("id")
	public String id;
	@SerializedName("name")
	public String name;
	
}
