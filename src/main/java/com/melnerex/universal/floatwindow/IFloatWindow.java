package com.melnerex.universal.floatwindow;

/** One floating window: show or hide it, or ask whether it shows. */
public interface IFloatWindow {
    void show();

    void hide();

    boolean isShowing();
}
