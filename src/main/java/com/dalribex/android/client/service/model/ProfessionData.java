/*
 * Gson model for one profession choice, holding its id and name.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

public class ProfessionData  extends ResBase<ProfessionData>{
	
	/**
	 * 职业id
	 */
	@SerializedName("id")
	public String id;
	/**
	 * 职业名字
	 */
	@SerializedName("name")
	public String name;

}
