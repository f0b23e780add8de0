/*
 * One system message entry with a title, content and creation time. Its status is a string paired
 * with a display name, unlike the integer status on the response wrappers.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

public class SystemMessageData extends ResBase<SystemMessageData>{

	@SerializedName("id")
	public String id;
	@SerializedName("msgTitle")
	public String msgTitle;
	@SerializedName("msgContent")
	public String msgContent;
	@SerializedName("status")
	public String status;
	@SerializedName("statusName")
	public String statusName;
	@SerializedName("createdOn")
	public String createdOn;
}
