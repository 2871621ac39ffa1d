// Stand-in for the short-video SDK's feed ad slot base (not served by any registry).
package com.draralio.sdk.ui.ad.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.core.listener.AdListener;

public abstract class AbsAd {
    public abstract void request(Activity activity, ViewGroup adView, AdListener adListener);

    public abstract void show(ViewGroup adContainer, AdListener adListener);

    public abstract void destroy();
}
