/*
 * Turns JSON text into an object of the given class with Gson, mapping empty or null input and any
 * parse error to null.
 */
package com.dalribex.android.client.service.util;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * Json 解析类，解析失败返回 null，不抛异常
 */
public class JsonUtil {

	public static <T> T fromJson(String json, Class<T> clazz) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			// A fresh Gson is built on each call, so no parser state is shared between threads.
			return new Gson().fromJson(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
