/*
 * Gson model for one hospital, listing its departments. The JSON key departmentList maps to a
 * field of the same name, and each element holds a DepartData id and name.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

import java.util.ArrayList;

public class HospitalData extends ResBase<HospitalData> {
	/**
	 * 医院id
	 */
	@SerializedName("id")
	public String id;
	/**
	 * 医院名字
	 */
	@SerializedName("name")
	public String name;
	/**
	 * 科室列表
	 */
	@SerializedName("departmentList")
	public ArrayList<DepartData> departmentList;

}
