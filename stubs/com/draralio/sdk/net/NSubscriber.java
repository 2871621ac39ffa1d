// Stand-in for the short-video SDK's network answer receiver (not served by any registry).
package com.draralio.sdk.net;

public abstract class NSubscriber<T> extends NSubscriber2<T> {
}
