/*
 * Gson envelope for a comment-on-order call, carrying only errCode, status and message, with no
 * data payload.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

/**
 * 通用类
 */
public class CommentOrderRes extends ResBase<CommentOrderRes> {
		
		@SerializedName("errCode")
		public int errCode;
		
		@SerializedName("status")
		public int status;
		
		@SerializedName("message")
		public String message;

	}
