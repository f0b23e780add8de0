/*
 * Holds static state shared by service subclasses: the SoapUtil singleton, the base URL that
 * endpoint paths append to, and an ErrorRes slot.
 */
package com.dalribex.android.client.service;

import com.dalribex.android.client.service.model.ErrorRes;
import com.dalribex.android.client.service.util.SoapUtil;

public class BaseService {
	public static ErrorRes errorRes;
	public static final SoapUtil SOAP_UTIL = SoapUtil.getInstance();
	public static final String baseUrl ="http://203.0.113.10:9110/yiyuanshuren";

}
