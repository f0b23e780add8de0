/*
 * Gson envelope for an order cancel call, holding outcome codes and a message.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

/**
 * 通用类
 */
public class CancleOrderRes extends ResBase<CancleOrderRes> {
		
		@SerializedName("errCode")
		public int errCode;
		
		@SerializedName("status")
		public int status;
		
		@SerializedName("message")
		public String message;

		/**
		 * Here data is read as a plain string, not an object or list.
		 */
		@SerializedName("data")
		public String data;
	}
