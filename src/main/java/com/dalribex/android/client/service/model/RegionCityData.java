/*
 * One id and name pair read by Gson, used as the element type of both the region city and service
 * region lists.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

public class RegionCityData extends ResBase<RegionCityData>{

	@SerializedName("id")
	public String id;
	@SerializedName("name")
	public String name;
}
