// Stand-in for the short-video SDK's network answer receiver (not served by any registry).
package com.draralio.sdk.net;

public abstract class NSubscriber2<T> {
    public void onNext(T data) {
    }

    public abstract void onError(Throwable e);
}
