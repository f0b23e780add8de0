// Stand-in for the old WeChat SDK request base class (com.tencent.mm.sdk.modelbase.BaseReq); no WeChat service is behind it.
package com.tencent.mm.sdk.modelbase;

/**
 * Empty, unlike the SDK class, which declares getType and checkArgs.
 */
public abstract class BaseReq {
}
