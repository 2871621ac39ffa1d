/*
 * Keeps floating views in a static registry by tag and, after init, moves every showing one into
 * the content frame of each activity that resumes. build registers a Window, wraps its view in a
 * FloatView holding the position, and shows it over the current front activity; get and destroy
 * look windows up by tag. Dragging moves the view by translation, a touch that stays within the
 * touch slop counts as a click, and with MOVE_SLIDE a release animates x to the nearer side
 * margin.
 */
package com.melnerex.universal.floatwindow;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Floating windows inside the app: each is a view, kept by its tag, that floats over whichever
 * activity is in front, can be dragged, and slides back to the nearer side edge when let go
 * (move type 3).
 */
public final class FloatWindow {
    /**
     * The only move type the drag code checks; any other value leaves the view where it is
     * dropped.
     */
    public static final int MOVE_SLIDE = 3;

    /**
     * Insertion order decides the order windows are re-attached on resume, so later windows are
     * added on top.
     */
    private static final Map<String, Window> windows = new LinkedHashMap<>();
    private static Application app;
    /**
     * The last resumed activity; it stays front while paused and is cleared only when it is
     * destroyed.
     */
    private static Activity front;

    private FloatWindow() {}

    /** Follows the activities so the windows move to the one in front. */
    public static void init(Application application) {
        // Later calls are ignored, so the callbacks are registered once.
        if (app != null) return;
        app = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity activity) {
                front = activity;
                // Hidden windows are not moved; show attaches them later.
                for (Window window : windows.values()) if (window.showing) window.floatView.attachTo(activity);
            }
            @Override public void onActivityDestroyed(Activity activity) {
                if (front == activity) front = null;
            }
            @Override public void onActivityCreated(Activity activity, Bundle state) {}
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
        });
    }

    public static Context getContext() {
        return app;
    }

    public static Builder with() {
        return new Builder();
    }

    public static IFloatWindow get(String tag) {
        return windows.get(tag);
    }

    public static void destroy(String tag) {
        Window window = windows.remove(tag);
        // An unknown tag does nothing; a known one frees the tag for a new build.
        if (window == null) return;
        window.floatView.detach();
        window.showing = false;
        if (window.listener != null) window.listener.onDismiss();
    }

    public static final class Builder {
        private View view;
        /**
         * A second build without setTag reuses this tag and is refused.
         */
        private String tag = "default_float_window_tag";
        private int x = -1;
        private int y = -1;
        /**
         * 0 by default, which is not MOVE_SLIDE, so dropped views stay where they are.
         */
        private int moveType;
        private int slideLeftMargin;
        private int slideRightMargin;
        private long duration = 300;
        private TimeInterpolator interpolator;
        private ViewStateListener listener;

        /** Whether the window also floats over other apps; windows here float inside the app only. */
        public Builder setDesktopShow(boolean show) { return this; }

        public Builder setTag(String tag) { this.tag = tag; return this; }

        /** Negative: at the right edge. */
        public Builder setX(int x) { this.x = x; return this; }

        /** Negative: half way down. */
        public Builder setY(int y) { this.y = y; return this; }

        public Builder setMoveType(int type, int slideLeftMargin, int slideRightMargin) {
            this.moveType = type;
            this.slideLeftMargin = slideLeftMargin;
            this.slideRightMargin = slideRightMargin;
            return this;
        }

        public Builder setMoveStyle(long duration, TimeInterpolator interpolator) {
            this.duration = duration;
            this.interpolator = interpolator;
            return this;
        }

        public Builder setView(View view) { this.view = view; return this; }

        public Builder setViewStateListener(ViewStateListener listener) { this.listener = listener; return this; }

        /** Makes the window and shows it over the activity in front; a tag already in use is refused. */
        public void build() {
            if (view == null) throw new IllegalArgumentException("View has not been set!");
            if (windows.containsKey(tag)) throw new IllegalArgumentException("FloatWindow of this tag has been added, Please set a new tag for the new FloatWindow");
            Window window = new Window(this);
            windows.put(tag, window);
            window.show();
        }
    }

    private static final class Window implements IFloatWindow {
        final FloatView floatView;
        final ViewStateListener listener;
        private final Builder b;
        boolean showing;

        Window(Builder b) {
            this.b = b;
            this.listener = b.listener;
            // Negative coordinates start at 0 until the posted move sets the real place.
            floatView = new FloatView(b.view, Math.max(b.x, 0), Math.max(b.y, 0));
            if (b.x < 0 || b.y < 0) {
                // Runs after layout, when parent and view sizes are known: with parent 1080 by
                // 1920, view 200 wide and right margin 20, x becomes 860 and the view's top goes
                // to 960. With no parent it gives up and the view stays at 0, 0.
                b.view.post(() -> {
                    ViewGroup parent = (ViewGroup) b.view.getParent();
                    if (parent == null) return;
                    floatView.moveTo(b.x < 0 ? parent.getWidth() - b.view.getWidth() - b.slideRightMargin : b.x,
                            b.y < 0 ? parent.getHeight() / 2 : b.y);
                });
            }
            drag();
        }

        @Override
        public void show() {
            showing = true;
            // With no front activity the view is only made visible and gets attached on the next
            // resume.
            if (front != null) floatView.attachTo(front);
            b.view.setVisibility(View.VISIBLE);
            if (listener != null) listener.onShow();
        }

        @Override
        public void hide() {
            showing = false;
            // The view stays in its parent, only gone; with showing false, resumes no longer move
            // it.
            b.view.setVisibility(View.GONE);
            if (listener != null) listener.onHide();
        }

        @Override
        public boolean isShowing() {
            return showing;
        }

        @Override
        public void updateXY(int x, int y) {
            floatView.moveTo(x, y);
        }

        @SuppressLint("ClickableViewAccessibility")
        private void drag() {
            final int slop = ViewConfiguration.get(b.view.getContext()).getScaledTouchSlop();
            b.view.setOnTouchListener(new View.OnTouchListener() {
                float downX, downY;
                int startX, startY;
                boolean moved;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            // Raw screen coordinates keep the reference fixed while the view under
                            // the finger is translated.
                            downX = event.getRawX();
                            downY = event.getRawY();
                            startX = floatView.getX();
                            startY = floatView.getY();
                            moved = false;
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                            // Until the finger passes the slop on either axis the touch may still
                            // be a click; once moved it stays a drag, even back inside the slop.
                            if (!moved && Math.abs(dx) < slop && Math.abs(dy) < slop) return true;
                            moved = true;
                            // For example start 100 and dx 35.7 give 135, as the offset is
                            // truncated.
                            floatView.moveTo(startX + (int) dx, startY + (int) dy);
                            return true;
                        case MotionEvent.ACTION_UP:
                            // The touch listener consumes every event, so a click is raised here
                            // by hand.
                            if (!moved) v.performClick();
                            else if (b.moveType == MOVE_SLIDE) slideToEdge();
                            return true;
                        default:
                            // Other actions, such as cancel, are not consumed, and a cancelled
                            // drag does not slide.
                            return false;
                    }
                }
            });
        }

        private void slideToEdge() {
            ViewGroup parent = (ViewGroup) b.view.getParent();
            if (parent == null) return;
            int left = b.slideLeftMargin;
            int right = parent.getWidth() - b.view.getWidth() - b.slideRightMargin;
            int from = floatView.getX();
            // Compares the view's centre with the parent's: parent 1080, view 200 at x 300 gives
            // centre 400, below 540, so it goes to the left margin; at x 500 the centre 600 sends
            // it right.
            int to = from + b.view.getWidth() / 2 < parent.getWidth() / 2 ? left : right;
            final int y = floatView.getY();
            ValueAnimator animator = ValueAnimator.ofInt(from, to).setDuration(b.duration);
            if (b.interpolator != null) animator.setInterpolator(b.interpolator);
            animator.addUpdateListener(a -> floatView.moveTo((Integer) a.getAnimatedValue(), y));
            animator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    // Tells the listener once the slide ends, passing the FloatView with its final
                    // position.
                    if (listener != null) listener.onMoveAnimEnd(floatView);
                }
            });
            animator.start();
        }
    }
}
