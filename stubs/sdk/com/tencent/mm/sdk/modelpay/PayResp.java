// Stand-in for the old WeChat SDK pay response (com.tencent.mm.sdk.modelpay.PayResp); no WeChat service is behind it.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Lacks the SDK class's prepayId, returnKey and extData fields.
 */
public class PayResp extends BaseResp {

	/** 5: pay command, as in the WeChat SDK. */
	@Override
	public int getType() {
		return 5;
	}
}
