package com.melnerex.universal.floatwindow;

/** One floating window: show or hide it, or ask whether it shows. */
public interface IFloatWindow {
    void show();

    /**
     * A hidden window keeps its tag; only FloatWindow.destroy frees it.
     */
    void hide();

    boolean isShowing();

    /** Moves the window to x, y (pixels in the activity's content). */
    void updateXY(int x, int y);
}
