// Stand-in for the WeChat SDK's BaseResp: the response WeChat sends back to the app.
package com.tencent.mm.sdk.modelbase;

/**
 * A WeChat response; the app only passes it on.
 */
public abstract class BaseResp {
}
