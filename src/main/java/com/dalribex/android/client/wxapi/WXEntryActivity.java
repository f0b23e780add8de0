/*
 * Inherits all behavior from Umeng's WXCallbackActivity unchanged, declaring nothing of its own.
 */
package com.dalribex.android.client.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
