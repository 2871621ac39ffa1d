// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): the classic text header.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A plain centred TextView; the library header is a layout with arrow and progress images and a
 * last-update time line.
 */
public class ClassicsHeader extends TextView {
    public static String REFRESH_HEADER_PULLING = "下拉可以刷新";
    public static String REFRESH_HEADER_REFRESHING = "正在刷新...";
    public static String REFRESH_HEADER_RELEASE = "释放立即刷新";
    public static String REFRESH_HEADER_FINISH = "刷新完成";
    public static String REFRESH_HEADER_FAILED = "刷新失败";

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setText(REFRESH_HEADER_PULLING);
    }

    /** Shows the text for the container's state: pulling, release, refreshing or finished. */
    public void onStateChanged(boolean releaseToRefresh, boolean refreshing) {
        setText(refreshing ? REFRESH_HEADER_REFRESHING : releaseToRefresh ? REFRESH_HEADER_RELEASE : REFRESH_HEADER_PULLING);
    }

    public void onFinish(boolean success) {
        setText(success ? REFRESH_HEADER_FINISH : REFRESH_HEADER_FAILED);
    }
}
