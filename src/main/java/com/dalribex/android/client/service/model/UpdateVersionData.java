/*
 * Describes an available app version: its name, number, update notes, package details, file size
 * and download location. It also implements Serializable.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

import java.io.Serializable;

public class UpdateVersionData extends ResBase<UpdateVersionData> implements Serializable{
	@SerializedName("status")
	public String status;
	@SerializedName("versionName")
	public String versionName;
	/**
	 * Kept as a string like every field here, so callers must compare or parse it rather than read
	 * it as a boolean.
	 */
	@SerializedName("isForceUpgrade")
	public String isForceUpgrade;
	@SerializedName("versionNo")
	public String versionNo;
	@SerializedName("packagePath")
	public String packagePath;
	@SerializedName("updContent")
	public String updContent;
	@SerializedName("platform")
	public String platform;
	@SerializedName("packageName")
	public String packageName;
	@SerializedName("fileSize")
	public String fileSize;
	@SerializedName("downloadUrl")
	public String downloadUrl;
}
