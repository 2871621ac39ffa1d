// Stand-in for the short-video SDK's request callback (not served by any registry).
package com.draralio.sdk.common.net;

public interface YLICallBack<T> {
    void onSuccess(T data);

    void onError(int code, int subCode, String msg);
}
