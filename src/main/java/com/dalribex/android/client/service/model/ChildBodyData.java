/*
 * Gson model for a leaf node of the body tree, found in the childNodes array of NextBodyData. The
 * JSON key mcontent fills mContent. parentId and groupId are kept as raw strings that the server
 * sets, and no parent link is built on the client.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

public class ChildBodyData extends ResBase<ChildBodyData> {
	
	/**
	 * id
	 */
	@SerializedName("id")
	public String id;
	/**
	 * mcontent
	 */
	@SerializedName("mcontent")
	public String mContent;
	/**
	 * parentId
	 */
	@SerializedName("parentId")
	public String parentId;
	/**
	 * uniqueId
	 */
	@SerializedName("uniqueId")
	public String uniqueId;
	/**
	 * groupId
	 */
	@SerializedName("groupId")
	public String groupId;
	/**
	 * type
	 */
	@SerializedName("type")
	public String type;

}
