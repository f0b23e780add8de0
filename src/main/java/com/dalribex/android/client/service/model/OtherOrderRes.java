/*
 * Gson envelope for other order actions, holding only errCode, status and message.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

/**
 * 通用类
 */
public class OtherOrderRes extends ResBase<OtherOrderRes> {
		
		@SerializedName("errCode")
		public int errCode;
		
		@SerializedName("status")
		public int status;
		
		@SerializedName("message")
		public String message;

	}
