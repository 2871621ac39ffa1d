/*
 * Lists the presenter's suggestions for the typed text as tappable words. YlSearchActivity passes
 * each change of input through searchByKeyword to the presenter, and notifyDataChanged redraws the
 * list from the entities given.
 */
package com.draralio.sdk.ui.search.keyword;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draralio.sdk.common.ui.mvp.YLBaseFragment;
import com.draralio.sdk.ui.R;

import java.util.List;

/**
 * The suggestions for what is being typed; a tap searches the suggestion.
 */
public class KeywordFragment extends YLBaseFragment<KeywordPresenter> {
    private LinearLayout list;

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.yl_fragment_search_keyword, null);
    }

    @Override
    public void initView(View contentView) {
        list = contentView.findViewById(R.id.keyword_list);
    }

    public void searchByKeyword(String input) {
        presenter.searchByKeyword(input);
    }

    public void notifyDataChanged(List<SearchEntity> entities) {
        // Suggestions that arrive before initView are dropped rather than kept.
        if (list == null) return;
        // Old suggestions are cleared, so each call shows only the new set.
        list.removeAllViews();
        for (final SearchEntity entity : entities) {
            TextView item = (TextView) LayoutInflater.from(list.getContext()).inflate(R.layout.yl_item_search_word, list, false);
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
