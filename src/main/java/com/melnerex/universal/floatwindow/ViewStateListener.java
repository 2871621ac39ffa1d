package com.melnerex.universal.floatwindow;

/** Told what happens to a floating window. */
public interface ViewStateListener {
    void onShow();

    void onHide();

    /**
     * Called when FloatWindow.destroy removes the window.
     */
    void onDismiss();

    /** The window has slid to where it rests after the user let go of it. */
    void onMoveAnimEnd(FloatView floatView);
}
