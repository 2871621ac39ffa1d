// Stand-in for the short-video SDK's search suggestion page (not served by any registry).
package com.draralio.sdk.ui.search.keyword;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draralio.sdk.common.ui.mvp.YLBaseFragment;

import java.util.List;

public class KeywordFragment extends YLBaseFragment<KeywordPresenter> {
    private LinearLayout list;

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        return list;
    }

    @Override
    public void initView(View contentView) {
    }

    public void notifyDataChanged(List<SearchEntity> entities) {
        if (list == null) return;
        list.removeAllViews();
        for (final SearchEntity entity : entities) {
            TextView item = new TextView(list.getContext());
            item.setText(entity.getSpannable());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.doSearch(entity);
                }
            });
            list.addView(item);
        }
    }
}
