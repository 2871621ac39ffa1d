// Stand-in for the marquee view library (com.marquee.dingrui.marqueeviewlib): one line of text, the content items
// joined, scrolled right to left by textSpeed pixels a frame.
package com.marquee.dingrui.marqueeviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

public class MarqueeView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> content;
    private String text = "";
    private float textSpeed = 1f;
    private float offset;

    public MarqueeView(Context context) {
        this(context, null);
    }

    /**
     * Reads no XML attributes, so the text stays black at 14sp and the speed stays 1, where the
     * library takes colour, size and speed from its attributes.
     */
    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
        StringBuilder sb = new StringBuilder();
        if (content != null) {
            for (String s : content) {
                if (sb.length() > 0) sb.append("        ");
                sb.append(s);
            }
        }
        text = sb.toString();
        offset = getWidth();
        invalidate();
    }

    /** The text shown: the content items joined. */
    public String getText() {
        return text;
    }

    public float getTextSpeed() {
        return textSpeed;
    }

    public void setTextSpeed(float textSpeed) {
        this.textSpeed = textSpeed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text.isEmpty()) return;
        float y = (getHeight() - paint.descent() - paint.ascent()) / 2f;
        canvas.drawText(text, offset, y, paint);
        offset -= textSpeed;
        if (offset < -paint.measureText(text)) offset = getWidth();
        postInvalidateOnAnimation();
    }
}
