/*
 * Gson model for one body part together with the diseases under it. The JSON key diseases fills
 * diseasesDataList, so code reading the list must use the field name, not the key.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

import java.util.ArrayList;

public class BodyPartData  extends ResBase<BodyPartData>{
	
	/**
	 * 身体部位id
	 */
	@SerializedName("id")
	public String id;
	/**
	 * 身体部位名称
	 */
	@SerializedName("partName")
	public String partName;
	/**
	 * 该部位下的所有疾病列表
	 */
	@SerializedName("diseases")
	public ArrayList<DiseasesData> diseasesDataList;

}
