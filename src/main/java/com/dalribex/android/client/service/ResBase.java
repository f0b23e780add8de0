/*
 * Gson response envelope mapping the content key to type T.
 */
package com.dalribex.android.client.service;

import com.google.gson.annotations.SerializedName;

public class ResBase<T> {

	@SerializedName("content")
	public T Content;

}
