/*
 * Runs a paged video search for one keyword and video type and gathers the results in a single
 * list that it hands to the presenter. onSearch sets the query and starts a refresh. doRefresh
 * resets to page 1 and empties the list before requesting, and doLoadMore requests the next page
 * and appends it. Each request asks for 8 items, and a search id counter lets success callbacks
 * from an earlier refresh be dropped once a newer one has started.
 */
package com.draralio.sdk.ui.search.result;

import com.draralio.sdk.common.net.YLICallBack;
import com.draralio.sdk.common.ui.mvp.YLModel;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.entity.MediaList;
import com.draralio.sdk.net.Path;
import com.draralio.sdk.net.Urls;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchResultModel extends YLModel<SearchResultPresenter> {
    private int mVideoType;
    private String mCurrentKeyword;
    private int mCurrentPage = 1;
    private ArrayList<MediaInfo> mDataList = new ArrayList<>();
    private boolean hasMore = true;
    /**
     * Only doRefresh increments this; each callback compares its captured copy with it to tell
     * whether it still belongs to the current query.
     */
    private int mSearchId;
    public static final int TYPE_PGC = 1;
    public static final int TYPE_UGC = 2;

    public void onSearch(String keyword, int videoType){
        mCurrentKeyword = keyword;
        mVideoType = videoType;
        doRefresh();
    }

    public void doRefresh(){
        mCurrentPage = 1;
        hasMore = true;
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }else{
            mDataList.clear();
        }
        // The emptied list is sent right away, so the UI clears before the new page arrives.
        presenter.onDataLoaded(mDataList);

        // Example: two refreshes in a row capture ids 1 and 2, so if the first response arrives
        // late, 1 != 2 and it is ignored.
        final int searchId = ++mSearchId;
        doSearch(mCurrentKeyword, mVideoType, mCurrentPage, new YLICallBack<MediaList>() {
            @Override
            public void onSuccess(MediaList data) {
                if (searchId != mSearchId) {
                    return;
                }
                if (data == null || data.getData() == null){
                    presenter.onError("数据返回异常");
                }else {
                    // An empty first page means no results at all; it is reported through onEmpty
                    // with hasMore set false.
                    if (data.getData().isEmpty()){
                        hasMore = false;
                        presenter.onEmpty();
                    }else{
                        mDataList.addAll(data.getData());
                        presenter.onDataLoaded(mDataList);
                    }
                }
            }

            @Override
            public void onError(int code, int subCode, String msg) {
                presenter.onError(msg);
            }
        });
    }

    public void doLoadMore() {
        // The page advances before the request; the error path below steps it back so that the
        // next call asks for the same page again.
        mCurrentPage++;
        if (mDataList == null){
            mDataList = new ArrayList<>();
        }
        // Load-more reuses the id of the refresh that started the current list, so its result is
        // dropped if a new refresh begins before it returns.
        final int searchId = mSearchId;
        doSearch(mCurrentKeyword, mVideoType, mCurrentPage, new YLICallBack<MediaList>() {
            @Override
            public void onSuccess(MediaList data) {
                if (searchId != mSearchId) {
                    return;
                }
                if (data == null || data.getData() == null) {
                    presenter.onError("数据返回异常");
                } else {
                    if (!data.getData().isEmpty()) {
                        // A page shorter than the 8 requested marks the end, e.g. 5 items sets
                        // hasMore false. An empty page also marks the end.
                        hasMore = data.getData().size() >= 8;
                        mDataList.addAll(data.getData());
                        presenter.onMoreDataLoaded(mDataList);
                    } else {
                        hasMore = false;
                        presenter.onMoreDataLoaded(mDataList);
                    }
                }
            }

            @Override
            public void onError(int code, int subCode, String msg) {
                if (searchId != mSearchId) {
                    return;
                }
                // Example: if page 3 fails, mCurrentPage goes back to 2 and the next doLoadMore
                // requests page 3 again.
                mCurrentPage--;
                presenter.onError(msg);
            }
        });
    }

    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * pg counts from 1, as doRefresh starts there, and sz is fixed at 8, the size doLoadMore
     * compares against to set hasMore.
     */
    private void doSearch(String keyword, int videoType, int page, YLICallBack<MediaList> callBack){
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("video_type", String.valueOf(videoType));
        params.put("pg", String.valueOf(page));
        params.put("sz", "8");
        requestData(Urls.getCommonUrl(Path.VIDEO_SEARCH), params, callBack);
    }

    /**
     * Returns the live list; later refreshes clear and refill this same object.
     */
    public ArrayList<MediaInfo> getDataList(){
        return mDataList;
    }

    public int getPage(){
        return mCurrentPage;
    }

    public String getKeyword(){
        return mCurrentKeyword;
    }

    public int getVideoType(){
        return mVideoType;
    }
}
