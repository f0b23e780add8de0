/*
 * Gson model for one department, found in HospitalData.departmentList, holding its id and name.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

public class DepartData extends ResBase<DepartData> {
	/**
	 * 科室id
	 */
	@SerializedName("id")
	public String id;
	/**
	 * 科室名称
	 */
	@SerializedName("name")
	public String name;

}
