// Stand-in for the short-video SDK's ad RelativeLayout (not served by any registry): records the last
// touch down and up.
package com.draralio.sdk.ylad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class AdRelativeLayout extends RelativeLayout implements AdContainerView {
    private float dScreenX, dScreenY, dViewX, dViewY, uScreenX, uScreenY, uViewX, uViewY;
    private long downTime, upTime;

    public AdRelativeLayout(Context context) {
        super(context);
    }

    public AdRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            dScreenX = ev.getRawX(); dScreenY = ev.getRawY(); dViewX = ev.getX(); dViewY = ev.getY();
            downTime = System.currentTimeMillis();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            uScreenX = ev.getRawX(); uScreenY = ev.getRawY(); uViewX = ev.getX(); uViewY = ev.getY();
            upTime = System.currentTimeMillis();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override public float getDScreenX() { return dScreenX; }
    @Override public float getDScreenY() { return dScreenY; }
    @Override public float getDViewX() { return dViewX; }
    @Override public float getDViewY() { return dViewY; }
    @Override public float getUScreenX() { return uScreenX; }
    @Override public float getUScreenY() { return uScreenY; }
    @Override public float getUViewX() { return uViewX; }
    @Override public float getUViewY() { return uViewY; }
    @Override public long getDownTime() { return downTime; }
    @Override public long getUpTime() { return upTime; }
    @Override public int getAdWith() { return getWidth(); }
    @Override public int getAdHeight() { return getHeight(); }
}
