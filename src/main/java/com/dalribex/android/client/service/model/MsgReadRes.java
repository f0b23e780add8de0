/*
 * Gson envelope for marking a message read, adding a data string to the outcome fields.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

/**
 * 通用类
 */
public class MsgReadRes extends ResBase<MsgReadRes> {
		
		@SerializedName("errCode")
		public int errCode;
		
		@SerializedName("status")
		public int status;
		
		@SerializedName("message")
		public String message;
		
		/**
		 * Bound as a plain string, not an object.
		 */
		@SerializedName("data")
		public String data;
	}
