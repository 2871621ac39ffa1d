// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): the classic text footer.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A plain centred TextView; the library footer is a layout with arrow and progress images beside
 * its text.
 */
public class ClassicsFooter extends TextView {
    public static String REFRESH_FOOTER_LOADING = "正在加载...";
    public static String REFRESH_FOOTER_FINISH = "加载完成";
    public static String REFRESH_FOOTER_FAILED = "加载失败";
    public static String REFRESH_FOOTER_NOTHING = "没有更多数据了";

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setText(REFRESH_FOOTER_LOADING);
    }

    public void onLoading() {
        setText(REFRESH_FOOTER_LOADING);
    }

    public void onFinish(boolean success, boolean noMoreData) {
        setText(noMoreData ? REFRESH_FOOTER_NOTHING : success ? REFRESH_FOOTER_FINISH : REFRESH_FOOTER_FAILED);
    }
}
