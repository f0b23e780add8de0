/*
 * On any broadcast it receives, builds a new IWXAPI through WXAPIFactory and registers the app ID
 * with it.
 */
package com.dalribex.android.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXAppReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp("WX_APP_ID_PLACEHOLDER");
	}
}
