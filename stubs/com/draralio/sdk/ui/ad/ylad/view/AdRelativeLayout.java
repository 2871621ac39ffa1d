// Stand-in for the short-video SDK's ad RelativeLayout, older stack (not served by any registry).
package com.draralio.sdk.ui.ad.ylad.view;

import android.content.Context;
import android.util.AttributeSet;

public class AdRelativeLayout extends com.draralio.sdk.ylad.view.AdRelativeLayout implements AdContainerView {
    public AdRelativeLayout(Context context) {
        super(context);
    }

    public AdRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
