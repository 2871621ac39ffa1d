// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): a vertical container of
// header, content and footer. Pulling the content down past a threshold (when it can't scroll up) starts a
// refresh; scrolling a RecyclerView content to its end starts a load-more. The header/footer show while busy.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private View header;
    private View content;
    private View footer;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private final int touchSlop;
    private final int refreshDistance;
    private float downY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only ClassicsHeader and ClassicsFooter children count as header and footer in this
            // stub; the library also accepts any view that implements its RefreshHeader or
            // RefreshFooter interfaces.
            if (child instanceof ClassicsHeader) header = child;
            else if (child instanceof ClassicsFooter) footer = child;
            else if (content == null) content = child;
        }
        if (header != null) header.setVisibility(GONE);
        if (footer != null) footer.setVisibility(GONE);
        if (content != null) {
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            lp.height = 0;
            lp.weight = 1f;
            content.setLayoutParams(lp);
            if (content instanceof RecyclerView) {
                ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (dy > 0 && !recyclerView.canScrollVertically(1)) startLoadMore();
                    }
                });
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableRefresh || refreshing || content == null) return super.onInterceptTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop && !content.canScrollVertically(-1)) {
                    dragging = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) return super.onTouchEvent(ev);
        float distance = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (header != null) {
                    // In this stub the drag only shows or hides the header and updates its text;
                    // the content never moves with the finger, unlike the library, which pulls the
                    // header and content down as the finger moves.
                    header.setVisibility(distance > touchSlop ? VISIBLE : GONE);
                    if (header instanceof ClassicsHeader) {
                        ((ClassicsHeader) header).onStateChanged(distance >= refreshDistance, false);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && distance >= refreshDistance) {
                    startRefresh();
                } else if (header != null) {
                    header.setVisibility(GONE);
                }
                return true;
        }
        return true;
    }

    private void startRefresh() {
        if (refreshing || loading || !enableRefresh) return;
        refreshing = true;
        if (header != null) {
            header.setVisibility(VISIBLE);
            if (header instanceof ClassicsHeader) ((ClassicsHeader) header).onStateChanged(true, true);
        }
        if (onRefreshListener != null) onRefreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        if (refreshing || loading || noMoreData || !enableLoadMore) return;
        loading = true;
        if (footer != null) {
            footer.setVisibility(VISIBLE);
            if (footer instanceof ClassicsFooter) ((ClassicsFooter) footer).onLoading();
        }
        if (onLoadMoreListener != null) onLoadMoreListener.onLoadMore(this);
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true, null);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed, boolean success, boolean noMoreData) {
        return finishRefresh(delayed, success, Boolean.valueOf(noMoreData));
    }

    private RefreshLayout finishRefresh(int delayed, final boolean success, final Boolean noMore) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!refreshing) return;
                refreshing = false;
                if (noMore != null) noMoreData = noMore;
                if (header instanceof ClassicsHeader) ((ClassicsHeader) header).onFinish(success);
                if (header != null) header.setVisibility(GONE);
            }
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, null);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        return finishLoadMore(delayed, success, Boolean.valueOf(noMoreData));
    }

    private RefreshLayout finishLoadMore(int delayed, final boolean success, final Boolean noMore) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!loading) return;
                loading = false;
                if (noMore != null) noMoreData = noMore;
                if (footer instanceof ClassicsFooter) ((ClassicsFooter) footer).onFinish(success, noMoreData);
                // The footer is hidden here even when noMoreData is set; the library keeps its
                // footer in a no-more-data state instead.
                if (footer != null) footer.setVisibility(GONE);
            }
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (refreshing || loading || !enableRefresh) return false;
        startRefresh();
        return true;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }
}
