/*
 * Inherits all behavior from Umeng's WBShareCallBackActivity unchanged, declaring nothing of its
 * own.
 */
package com.dalribex.android.client.wxapi;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
