package com.melnerex.universal.floatwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Where a floating window's view sits: in the content frame of the activity in front, at x, y
 * (pixels from the frame's top left).
 */
public class FloatView {
    final View view;
    private int x;
    private int y;

    FloatView(View view, int x, int y) {
        this.view = view;
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    void moveTo(int x, int y) {
        this.x = x;
        this.y = y;
        // x and y are stored apart from the view, so a window moved to another activity keeps its
        // place.
        view.setTranslationX(x);
        view.setTranslationY(y);
    }

    /** Moves the view into [activity]'s content frame, out of wherever it was. */
    void attachTo(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // No content frame, or already in this one: nothing to do, so a resumed activity does not
        // add the view again.
        if (content == null || view.getParent() == content) return;
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        content.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // The stored position is applied again in the new parent.
        moveTo(x, y);
    }

    void detach() {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }
}
