/*
 * Draws a faint full ring, a white arc over it whose sweep is the progress share of 360 degrees
 * from the top, and the percentage centred inside. setProgress clamps to 0..100 and asks for a
 * redraw, and onDraw reads the current size each time.
 */
package com.melnerex.universal.widget.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as the progress goes from 0 to 100, with the
 * percentage in the middle.
 */
public class ProgressBarView extends View {
    private int progress;
    private final float stroke = 4 * getResources().getDisplayMetrics().density;
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bar;
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ProgressBarView(Context context) {
        this(context, null);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(stroke);
        track.setColor(Color.argb(0x55, 0xff, 0xff, 0xff));
        bar = new Paint(track);
        bar.setColor(Color.WHITE);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = stroke / 2;
        // Inset by half the stroke, so the stroke, centred on the oval's edge, stays inside the
        // view.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0f, 360f, false, track);
        // -90 degrees is twelve o'clock; progress 25 gives a 90 degree sweep ending at three
        // o'clock.
        canvas.drawArc(oval, -90f, 360f * progress / 100, false, bar);
        // Moving the baseline down by half of descent plus ascent centres the glyphs vertically on
        // the middle.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f - (text.descent() + text.ascent()) / 2, text);
    }
}
