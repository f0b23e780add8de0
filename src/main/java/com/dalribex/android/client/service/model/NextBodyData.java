/*
 * Gson model for a second-level node of the body tree, delivered in the data array of NextBodyRes.
 * mcontent fills mContent, and childNodes fills childDataList with ChildBodyData leaves. Two
 * levels are modelled, and the leaves hold no children of their own.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

import java.util.ArrayList;

public class NextBodyData extends ResBase<NextBodyData> {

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

	/**
	 * childNodes
	 */
	@SerializedName("childNodes")
	public ArrayList<ChildBodyData> childDataList;

}
