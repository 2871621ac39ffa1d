/*
 * Sits between SearchResultFragment and its model. Searches and page requests go to the model, and
 * the model's callbacks reach the fragment through ui, which can yield null once the fragment is
 * gone. loadingMore allows only one page request at a time.
 */
package com.draralio.sdk.ui.search.result;

import com.draralio.sdk.common.ui.mvp.YLPresenter;
import com.draralio.sdk.entity.MediaInfo;

import java.util.List;

/**
 * Hands the model's result pages to the result list; asks for one more page at a time.
 */
public class SearchResultPresenter extends YLPresenter<SearchResultFragment, SearchResultModel> {
    private boolean loadingMore;

    public void onSearch(String keyword, int videoType) {
        loadingMore = false;
        model.onSearch(keyword, videoType);
    }

    public void loadMore() {
        // Ignored while a page is loading or when the model has no more pages.
        if (loadingMore || !model.isHasMore()) return;
        loadingMore = true;
        model.doLoadMore();
    }

    public void onDataLoaded(List<MediaInfo> dataList) {
        SearchResultFragment fragment = ui.get();
        if (fragment != null) fragment.showResult(dataList);
    }

    public void onMoreDataLoaded(List<MediaInfo> dataList) {
        // Both a page and an error clear the flag, so the next scroll to the end can ask again.
        loadingMore = false;
        onDataLoaded(dataList);
    }

    public void onEmpty() {
        SearchResultFragment fragment = ui.get();
        if (fragment != null) fragment.showEmpty();
    }

    public void onError(String msg) {
        loadingMore = false;
        SearchResultFragment fragment = ui.get();
        if (fragment != null) fragment.showError(msg);
    }
}
