/*
 * Gson model for one evaluation tag, where type holds the tag and comment holds its text.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

public class EvaluationData extends ResBase<EvaluationData> {

	/**
	 * 评价标签
	 */
	@SerializedName("type")
	public String type;

	/**
	 * 评价标签 具体内容
	 */
	@SerializedName("comment")
	public String comment;

}
