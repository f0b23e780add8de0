// Stand-in for the Umeng share platform enum (com.umeng.socialize.bean.SHARE_MEDIA); no share service is behind it.
package com.umeng.socialize.bean;

/**
 * Five constants; the SDK enum has many more platforms.
 */
public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, SINA, QZONE, QQ
}
