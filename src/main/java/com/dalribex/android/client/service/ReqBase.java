/*
 * Gson request envelope mapping header and content keys; the constructor ensures the header is
 * never null.
 */
package com.dalribex.android.client.service;

import com.google.gson.annotations.SerializedName;

public class ReqBase<T> {

	@SerializedName("header")
	public ReqHeader Header;

	@SerializedName("content")
	public T Content;

	public ReqBase() {
		Header = new ReqHeader();
	}

}
