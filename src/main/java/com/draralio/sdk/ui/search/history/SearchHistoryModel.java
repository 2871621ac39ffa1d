/*
 * Keeps the search-history keywords in memory and loads them from a preference that holds a Gson
 * JSON array of HistoryEntity. Every change is pushed to the presenter, either as a list or as a
 * no-data signal. initData must run first so that later records append to the stored entries.
 * Nothing is written back until saveHistoryToLocal runs, while clearAllHistory blanks the stored
 * value at once.
 */
package com.draralio.sdk.ui.search.history;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draralio.sdk.common.ui.mvp.YLModel;
import com.draralio.sdk.common.util.Item;
import com.draralio.sdk.common.util.Preference;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryModel extends YLModel<SearchHistoryPresenter> {
    private List<HistoryEntity> mDataList;

    public SearchHistoryModel(){
        mDataList = new ArrayList<>();
    }

    /**
     * A missing or empty preference, a parse failure and an empty array all end in
     * presenter.noData(). Otherwise the parsed entries are appended to mDataList rather than
     * replacing it.
     */
    public void initData(){
        String historyJson = Preference.instance().getString(Item.PREF_HISTORY_JSON);
        if (TextUtils.isEmpty(historyJson)){
            presenter.noData();
            return;
        }
        List<HistoryEntity> entities = getLocalHistory(historyJson);
        if (entities == null || entities.isEmpty()){
            presenter.noData();
        }else{
            mDataList.addAll(entities);
            presenter.onDataLoaded(mDataList);
        }
    }

    /**
     * 从位置获取本地数据
     * @return
     */
    private List<HistoryEntity> getLocalHistory(String json){
        List<HistoryEntity> result = null;
        // Malformed JSON makes Gson throw; the error is printed and result stays null, which
        // initData treats like an empty history.
        try{
            result = new Gson().fromJson(json, new TypeToken<List<HistoryEntity>>(){}.getType());
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 记录搜索历史，去重
     * @param keyword
     */
    public void recordHistory(String keyword){
        // Matching uses TextUtils.equals, so it is exact and case-sensitive. A keyword already
        // present returns before the presenter is notified, and a new one is appended at the end.
        if (mDataList != null){
            for (HistoryEntity entity: mDataList) {
                if (TextUtils.equals(keyword, entity.getHistory())) return;
            }
            mDataList.add(new HistoryEntity(keyword));
        }
        presenter.onDataLoaded(mDataList);
    }

    /**
     * 持久化数据
     */
    public void saveHistoryToLocal(){
        if (mDataList != null){
            String json = new Gson().toJson(mDataList);
            Preference.instance().putString(Item.PREF_HISTORY_JSON, json);
        }
    }

    public void clearAllHistory(){
        if (mDataList != null){
            mDataList.clear();
        }
        // The stored value becomes an empty string, which initData reads as no history.
        Preference.instance().putString(Item.PREF_HISTORY_JSON, "");
        presenter.noData();
    }
}
