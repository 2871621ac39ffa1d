/*
 * Relays history results from the model to the fragment and forwards the fragment's record, save
 * and clear requests to the model. During initData it loads the history, then creates a banner ad
 * engine and hands it to the fragment through a UI task. The resume, pause and destroy callbacks
 * are passed on to that engine once it exists.
 */
package com.draralio.sdk.ui.search.history;

import com.draralio.sdk.common.ui.mvp.YLPresenter;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.IYLAdEngine;
import com.draralio.sdk.ylad.service.AdEngineService;

import java.util.List;

public class SearchHistoryPresenter extends YLPresenter<SearchHistoryFragment, SearchHistoryModel> {
    private IYLAdEngine mAdEngine;
    @Override
    protected void initData() {
        super.initData();
        // History loads synchronously before the ad engine is created, so noData or onDataLoaded
        // reaches the fragment first.
        model.initData();
        mAdEngine = AdEngineService.instance.createEngine(YLAdConstants.AdName.BANNER);
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().requestFeedAd(mAdEngine);
            }
        });
    }

    /**
     * Passes null as the list and hides the clear-all control; onDataLoaded shows that control
     * again.
     */
    public void noData() {
        SearchHistoryFragment fragment = ui.get();
        if (fragment != null){
            fragment.notifyDataChanged(null);
            fragment.showClearAll(false);
        }
    }

    public void onDataLoaded(List<HistoryEntity> dataList){
        SearchHistoryFragment fragment = ui.get();
        if (fragment != null){
            fragment.notifyDataChanged(dataList);
            fragment.showClearAll(true);
        }
    }

    public void recordHistory(String keyword) {
        model.recordHistory(keyword);
    }

    public void saveHistoryToLocal(){
        model.saveHistoryToLocal();
    }

    public void clearAllHistory() {
        model.clearAllHistory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdEngine != null) mAdEngine.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdEngine != null) mAdEngine.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdEngine != null) mAdEngine.onDestroy();
    }
}
