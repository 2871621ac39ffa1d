// Stand-in for the short-video SDK's ad FrameLayout, older stack (not served by any registry).
package com.draralio.sdk.ui.ad.ylad.view;

import android.content.Context;
import android.util.AttributeSet;

public class AdFrameLayout extends com.draralio.sdk.ylad.view.AdFrameLayout implements AdContainerView {
    public AdFrameLayout(Context context) {
        super(context);
    }

    public AdFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
