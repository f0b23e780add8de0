// Stand-in for the old WeChat SDK factory (com.tencent.mm.sdk.openapi.WXAPIFactory); no WeChat app or service is behind it, so nothing is registered, sent or paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	private static BaseResp sNextResp;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				// Always false, whereas the SDK returns true once the app id is registered.
				return false;
			}

			/** No WeChat app is installed, so no API level is supported. */
			@Override
			public int getWXAppSupportAPI() {
				return 0;
			}

			/** There is no WeChat app to send to; no payment is made. */
			@Override
			public boolean sendReq(BaseReq req) {
				return false;
			}

			/** Delivers the pay result a test set with setNextPayResult, once; otherwise nothing. */
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				// The intent is ignored; the SDK reads the response out of the intent's extras.
				BaseResp resp = sNextResp;
				if (resp == null) {
					return false;
				}
				sNextResp = null;
				handler.onResp(resp);
				return true;
			}
		};
	}

	/** For tests: the pay result (errCode, 0 = paid) the next handleIntent delivers. */
	public static void setNextPayResult(int errCode) {
		PayResp resp = new PayResp();
		resp.errCode = errCode;
		sNextResp = resp;
	}
}
