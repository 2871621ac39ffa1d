/*
 * Shows past searches as a column of tappable words built from HistoryEntity items, which are
 * loaded and changed through the presenter. Data and the clear-all visibility may arrive before
 * initView, so both are stored in fields and replayed once the views exist. A tap hands the word
 * to the hosting YlSearchActivity's onSearch, and YlSearchActivity.recordHistory reaches the
 * presenter through this fragment.
 */
package com.draralio.sdk.ui.search.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draralio.sdk.common.ui.mvp.YLBaseFragment;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.search.YlSearchActivity;
import com.draralio.sdk.ylad.engine.IYLAdEngine;

import java.util.List;

/**
 * The search history: the words searched before (a tap searches one again), a clear-all control and
 * a banner slot. The history is saved whenever the screen goes out of view.
 */
public class SearchHistoryFragment extends YLBaseFragment<SearchHistoryPresenter> {
    private LinearLayout list;
    private View clearAll;
    private ViewGroup adContainer;
    private List<HistoryEntity> dataList;
    private boolean clearShown;

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.yl_fragment_search_history, null);
    }

    @Override
    public void initView(View contentView) {
        list = contentView.findViewById(R.id.history_list);
        adContainer = contentView.findViewById(R.id.history_ad);
        clearAll = contentView.findViewById(R.id.history_clear);
        clearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clearAllHistory();
            }
        });
        // Replays whatever arrived before the view was made; with nothing yet, dataList is null
        // and the list stays empty.
        notifyDataChanged(dataList);
        showClearAll(clearShown);
    }

    /** The history loads before the view is made: it is kept and shown once the view is there. */
    public void notifyDataChanged(List<HistoryEntity> dataList) {
        this.dataList = dataList;
        if (list == null) return;
        // The list is rebuilt from scratch on each call, so repeated updates never duplicate rows.
        list.removeAllViews();
        if (dataList == null) return;
        for (final HistoryEntity entity : dataList) {
            TextView item = (TextView) LayoutInflater.from(list.getContext()).inflate(R.layout.yl_item_search_word, list, false);
            item.setText(entity.getHistory());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens if the fragment is detached or hosted by another activity.
                    if (getActivity() instanceof YlSearchActivity) {
                        ((YlSearchActivity) getActivity()).onSearch(entity.getHistory());
                    }
                }
            });
            list.addView(item);
        }
    }

    public void showClearAll(boolean show) {
        // Kept so that initView can apply it if the view doesn't exist yet.
        clearShown = show;
        if (clearAll != null) clearAll.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void requestFeedAd(IYLAdEngine engine) {
        // Unlike the history, a request made before the view exists is dropped, not kept for
        // later.
        if (engine != null && adContainer != null) engine.request(adContainer);
    }

    public void recordHistory(String keyword) {
        presenter.recordHistory(keyword);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.saveHistoryToLocal();
    }
}
