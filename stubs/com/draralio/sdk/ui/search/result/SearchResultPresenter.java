// Stand-in for the short-video SDK's search result presenter (not served by any registry).
package com.draralio.sdk.ui.search.result;

import com.draralio.sdk.common.ui.mvp.YLPresenter;
import com.draralio.sdk.entity.MediaInfo;

import java.util.List;

public class SearchResultPresenter extends YLPresenter<Object, SearchResultModel> {
    public void onSearch(String keyword, int videoType) {
        model.onSearch(keyword, videoType);
    }

    public void onDataLoaded(List<MediaInfo> dataList) {
    }

    public void onMoreDataLoaded(List<MediaInfo> dataList) {
    }

    public void onEmpty() {
    }

    public void onError(String msg) {
    }
}
