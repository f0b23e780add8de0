/*
 * Gson model for one disease, found in BodyPartData.diseasesDataList, holding its id and name.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

public class DiseasesData extends ResBase<DiseasesData> {
	
	/**
	 * 疾病id
	 */
	@SerializedName("id")
	public String id;
	
	/**
	 * 疾病名称
	 */
	@SerializedName("diseaseName")
	public String diseaseName;
	

}
