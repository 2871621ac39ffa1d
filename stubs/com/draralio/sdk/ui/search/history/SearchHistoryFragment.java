// Stand-in for the short-video SDK's search history page (not served by any registry): a plain list
// of the history words and a banner slot.
package com.draralio.sdk.ui.search.history;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draralio.sdk.common.ui.mvp.YLBaseFragment;
import com.draralio.sdk.ylad.engine.IYLAdEngine;

import java.util.List;

public class SearchHistoryFragment extends YLBaseFragment<SearchHistoryPresenter> {
    private LinearLayout list;
    private FrameLayout adContainer;

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        adContainer = new FrameLayout(inflater.getContext());
        root.addView(list);
        root.addView(adContainer);
        return root;
    }

    @Override
    public void initView(View contentView) {
    }

    public void notifyDataChanged(List<HistoryEntity> dataList) {
        if (list == null) return;
        list.removeAllViews();
        if (dataList == null) return;
        for (HistoryEntity entity : dataList) {
            TextView item = new TextView(list.getContext());
            item.setText(entity.getHistory());
            list.addView(item);
        }
    }

    public void showClearAll(boolean show) {
    }

    public void requestFeedAd(IYLAdEngine engine) {
        if (engine != null && adContainer != null) engine.request(adContainer);
    }
}
