/*
 * Receives WeChat payment results: onCreate and onNewIntent pass the delivered intent to the SDK's
 * handleIntent, which calls back onResp here. A successful pay response broadcasts the new order
 * status, toasts and closes the payment screens; anything else only toasts and finishes.
 */
package com.dalribex.android.client.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.dalribex.android.client.R;
import com.dalribex.android.client.ui.BaseActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{

	private IWXAPI api;
    private View view;
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		
    	// The api must exist before handleIntent runs; onNewIntent reuses this instance.
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        // Without setIntent, later getIntent calls would still return the first launching intent.
        setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		
		
	}

	@Override
	public void onResp(BaseResp resp) {
		
		// 5: pay command response
		if(resp.getType() == 5){
			// Only errCode 0 counts as paid; every other code takes the error branch.
			if(resp.errCode == 0){
				// Carries status id 4, its display name and pay flag 2 to receivers registered for
				// this action.
				Intent intent=new Intent("order_type_status_value");
	            intent.putExtra("order_type_status_id_value", "4");
	            intent.putExtra("order_type_status_name_value","等待服务");
	            intent.putExtra("order_type_status_pay_value","2");
	            sendBroadcast(intent);
				Toast.makeText(mActivity, getString(R.string.pay_success_pay), Toast.LENGTH_SHORT).show();
				finish();
				clearPayActivitys();
			}else{
				Toast.makeText(mActivity, getString(R.string.pay_error_pay), Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	@Override
	protected View newContentView(Bundle savedInstanceState) {
	
		 view=getLayoutInflater().inflate(R.layout.activity_pay_result, null);
		return view;
	}
}
