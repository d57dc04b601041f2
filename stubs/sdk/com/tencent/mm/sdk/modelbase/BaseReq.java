// Stand-in for the WeChat SDK (old com.tencent.mm.sdk package): the base of a request to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
