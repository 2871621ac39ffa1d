/*
 * A ScrollView over one vertical column of equal-height text rows: offset blank rows, the items,
 * then offset blank rows again, with the view sized to 2*offset+1 rows so the middle row holds the
 * pick. When a touch ends, a runnable polls the scroll position every 50 ms until it stops moving,
 * rounds it to the nearest row, scrolls there and selects that item, which recolours the rows and
 * tells the listener.
 */
package com.melnerex.universal.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: shows the item in the middle between [offset] items above and below, snaps
 * to an item when a scroll ends and tells the listener which item is picked.
 */
public class WheelView extends ScrollView {

    /** Told the index (in the list given to setItems) and the text of the item picked. */
    public abstract static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {}
    }

    private final LinearLayout views;
    private final List<String> items = new ArrayList<>();
    /**
     * Read by setItems and select, so a new value shows from the next setItems on.
     */
    private int offset = 1;
    private int itemHeight;
    private int selectedIndex;
    private OnWheelViewListener listener;
    private final Runnable settle = new Runnable() {
        // Scroll position seen at the previous poll, -1 when there is none, so the first poll
        // after a release always waits one more round.
        private int lastY = -1;

        @Override
        public void run() {
            int y = getScrollY();
            if (y != lastY) {
                lastY = y;
                postDelayed(this, 50);
                return;
            }
            lastY = -1;
            // With no items set the row height is 0, and no snap is made.
            if (itemHeight == 0) return;
            // The top blank rows make scroll Y equal item index times row height: with 60 px rows,
            // Y 100 rounds 1.67 to item 2.
            int index = Math.round((float) y / itemHeight);
            smoothScrollTo(0, index * itemHeight);
            select(index);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        views.removeAllViews();
        for (int i = 0; i < offset; i++) views.addView(itemView(""));
        for (String item : list) views.addView(itemView(item));
        for (int i = 0; i < offset; i++) views.addView(itemView(""));
        TextView first = (TextView) views.getChildAt(0);
        // Measured with unspecified size, as the rows need not be laid out yet; every row has the
        // same padding, text size and single line, so this height serves for all.
        first.measure(0, 0);
        itemHeight = first.getMeasuredHeight();
        if (getLayoutParams() != null) {
            // With offset 1 and 60 px rows the wheel is 180 px tall; without layout params yet,
            // the height is left alone.
            getLayoutParams().height = itemHeight * (offset * 2 + 1);
            requestLayout();
        }
        select(0);
    }

    /** Moves the wheel to the item at [position] of the list. */
    public void setSeletion(final int position) {
        // On an empty list this clamps to 0; the scroll is posted to run later on the main thread.
        selectedIndex = Math.max(0, Math.min(items.size() - 1, position));
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, selectedIndex * itemHeight);
                select(selectedIndex);
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public String getSeletedItem() {
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Cancelling a pending poll first keeps one settle chain per release.
            removeCallbacks(settle);
            postDelayed(settle, 50);
        }
        return super.onTouchEvent(ev);
    }

    private void select(int index) {
        if (items.isEmpty()) return;
        // Row i shows item i - offset, so with offset 1 item 0 is coloured on row 1.
        selectedIndex = Math.max(0, Math.min(items.size() - 1, index));
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == selectedIndex + offset ? Color.parseColor("#0288CE") : Color.parseColor("#BBBBBB"));
        }
        // Called on every select, including the one for item 0 that setItems makes.
        if (listener != null) listener.onSelected(selectedIndex, items.get(selectedIndex));
    }

    private TextView itemView(String text) {
        TextView view = new TextView(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        view.setSingleLine(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }
}
