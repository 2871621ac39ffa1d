// Stand-in for the short-video SDK's second task scheduler (not served by any registry).
package com.draralio.sdk.common.executor.handler;

import com.draralio.sdk.common.executor.YLCoroutineScope;

public class YLCoroutineScopeNew extends YLCoroutineScope {
    public static final YLCoroutineScopeNew instance = new YLCoroutineScopeNew();
}
