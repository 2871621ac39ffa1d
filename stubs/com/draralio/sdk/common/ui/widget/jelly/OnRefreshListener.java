// Stand-in for the short-video SDK's pull-to-refresh listener (not served by any registry).
package com.draralio.sdk.common.ui.widget.jelly;

public interface OnRefreshListener {
    void onRefresh();

    void onLoadMore();
}
