/*
 * Shows the presenter's search results in a two-column grid and asks the presenter for more when
 * the user scrolls down past the end. search starts a new query through the presenter, which then
 * calls showResult, showEmpty or showError. showResult and showEmpty switch between the grid and
 * the empty view.
 */
package com.draralio.sdk.ui.search.result;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draralio.sdk.common.ui.mvp.YLBaseFragment;
import com.draralio.sdk.common.ui.recycle.BaseViewHolder;
import com.draralio.sdk.common.ui.recycle.IViewHolderCreator;
import com.draralio.sdk.common.ui.recycle.YLRecycleAdapter;
import com.draralio.sdk.common.util.ToastUtil;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.ui.R;

import java.util.List;

/**
 * The search results: a two-column grid of SearchResultHolder cards that asks for the next page at its
 * end, or a line saying nothing was found.
 */
public class SearchResultFragment extends YLBaseFragment<SearchResultPresenter> {
    private RecyclerView list;
    private View empty;
    private YLRecycleAdapter<MediaInfo> adapter;

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.yl_fragment_search_result, null);
    }

    @Override
    public void initView(View contentView) {
        list = contentView.findViewById(R.id.result_list);
        empty = contentView.findViewById(R.id.result_empty);
        // The single grid manager is set on the list and also given to every card holder.
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        adapter = new YLRecycleAdapter<>()
                .itemCreator(new IViewHolderCreator<MediaInfo>() {
                    @Override
                    public BaseViewHolder<MediaInfo> createViewHolder(Context context, ViewGroup parent, int layout_id) {
                        SearchResultHolder holder = new SearchResultHolder(context, parent, R.layout.yl_item_search_result);
                        holder.setLayoutManager(layoutManager);
                        return holder;
                    }
                });
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) is false once
                // the last row is reached. This can fire on several scroll events in a row, and
                // the presenter's loadingMore flag turns the repeats away.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) presenter.loadMore();
            }
        });
    }

    public void search(String keyword) {
        // Every search asks for the UGC type.
        presenter.onSearch(keyword, SearchResultModel.TYPE_UGC);
    }

    public void showResult(List<MediaInfo> dataList) {
        // Before initView there are no views, and the data is not stored for later.
        if (list == null) return;
        empty.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
        adapter.setDataList(dataList);
    }

    public void showEmpty() {
        if (list == null) return;
        list.setVisibility(View.GONE);
        empty.setVisibility(View.VISIBLE);
    }

    public void showError(String msg) {
        ToastUtil.show(getContext(), msg);
    }
}
