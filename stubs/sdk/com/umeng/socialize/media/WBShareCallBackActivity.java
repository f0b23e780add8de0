// Stand-in for the Umeng Sina Weibo share callback activity (com.umeng.socialize.media.WBShareCallBackActivity): a plain Activity, no share service is behind it.
package com.umeng.socialize.media;

import android.app.Activity;

/**
 * No Weibo result handling, unlike the SDK activity.
 */
public class WBShareCallBackActivity extends Activity {
}
