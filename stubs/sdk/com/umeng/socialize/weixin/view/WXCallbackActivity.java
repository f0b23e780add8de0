// Stand-in for the Umeng WeChat share/sign-in callback activity (com.umeng.socialize.weixin.view.WXCallbackActivity): a plain Activity, no WeChat service is behind it.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * Handles no WeChat callbacks, unlike the SDK activity.
 */
public class WXCallbackActivity extends Activity {
}
