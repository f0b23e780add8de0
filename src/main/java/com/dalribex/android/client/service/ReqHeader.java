/*
 * Gson request header mapping the action and info keys to strings.
 */
package com.dalribex.android.client.service;

import com.google.gson.annotations.SerializedName;

public class ReqHeader {
	@SerializedName("action")
	public String Action;
	@SerializedName("info")
	public String Info;
}
