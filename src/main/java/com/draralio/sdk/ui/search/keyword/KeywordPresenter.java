/*
 * Forwards typed input to the model for suggestions and passes the resulting list to the fragment.
 * A chosen suggestion becomes a search plus a history record on the hosting search activity.
 */
package com.draralio.sdk.ui.search.keyword;

import com.draralio.sdk.common.ui.mvp.YLPresenter;
import com.draralio.sdk.ui.search.YlSearchActivity;

import java.util.List;

public class KeywordPresenter extends YLPresenter<KeywordFragment, KeywordModel>{
    /**
     * 根据输入获取联想关键字
     */
    public void searchByKeyword(String input) {
        model.searchByKeyword(input);
    }

    /**
     * 搜索结果获取
     * @param entities
     */
    public void onSearchResultAvailable(List<SearchEntity> entities){
        KeywordFragment fragment = ui.get();
        if (fragment != null){
            fragment.notifyDataChanged(entities);
        }

    }

    /**
     * 执行真正的搜索，并记录搜索历史
     * @param searchEntity
     */
    public void doSearch(SearchEntity searchEntity) {
        // A null entity, a detached fragment, or a host that is not YlSearchActivity ends the call
        // with nothing searched or recorded.
        if (searchEntity == null){
            return;
        }
        KeywordFragment ylFragment = ui.get();
        if (ylFragment == null){
            return;
        }
        if (ylFragment.getActivity() instanceof YlSearchActivity){
            YlSearchActivity activity = (YlSearchActivity) ylFragment.getActivity();
            // The search starts before the title is recorded to history.
            activity.onSearch(searchEntity.getTitle());
            activity.recordHistory(searchEntity.getTitle());
        }
    }

}
