/*
 * Holds payment parameters read from JSON: app and merchant ids, prepay id, nonce, timestamp,
 * package value, signature, and the return and result codes.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

public class WeiXinPayData extends ResBase<WeiXinPayData>{
	@SerializedName("appid")
	public String appid;
	@SerializedName("sign")
	public String sign;
	@SerializedName("trade_type")
	public String trade_type;
	@SerializedName("return_msg")
	public String return_msg;
	@SerializedName("result_code")
	public String result_code;
	@SerializedName("mch_id")
	public String mch_id;
	@SerializedName("return_code")
	public String return_code;
	@SerializedName("prepay_id")
	public String prepay_id;
	@SerializedName("nonce_str")
	public String nonce_str;
	@SerializedName("package")
	public String packageStr;
	@SerializedName("timestamp")
	public String timestamp;
}
