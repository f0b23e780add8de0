// Stand-in for the old WeChat SDK response base class (com.tencent.mm.sdk.modelbase.BaseResp); no WeChat service is behind it.
package com.tencent.mm.sdk.modelbase;

/**
 * Only errCode and getType; the SDK class also carries errStr and transaction.
 */
public abstract class BaseResp {

	public int errCode;

	public abstract int getType();
}
