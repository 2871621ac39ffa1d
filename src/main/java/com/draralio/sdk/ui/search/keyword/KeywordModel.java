/*
 * Builds mock keyword suggestions for the typed input and hands them to the presenter with every
 * occurrence of the input highlighted in blue. The strings are built on the caller's thread and
 * the spans are built on the IO dispatcher. The result is then stored in entities and delivered on
 * the main dispatcher.
 */
package com.draralio.sdk.ui.search.keyword;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.draralio.sdk.common.executor.Dispatcher;
import com.draralio.sdk.common.executor.YLCoroutineScope;
import com.draralio.sdk.common.executor.handler.YLCoroutineScopeNew;
import com.draralio.sdk.common.ui.mvp.YLModel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeywordModel extends YLModel<KeywordPresenter> {
    List<SearchEntity> entities;
    String[] mock = {"是的", "爱活动", "闪电发货iOS", "筛选好好", "先看看书回电话", "是好习惯"};
    /**
     * count persists across calls, so each search continues where the previous one stopped in the
     * mock array.
     */
    int count = 0;
    /**
     * 根据输入生成模拟的联想关键字
     */
    public void searchByKeyword(String keyword) {
        List<String> mockDatas = generateMockData(keyword);
        generateMockWrapper(keyword, mockDatas);
    }

    private void generateMockWrapper(final String keyword,final List<String> mockDatas) {
        YLCoroutineScopeNew.instance.execute(Dispatcher.IO, new Runnable() {
            @Override
            public void run() {
                final List<SearchEntity> result = new ArrayList<>();
                for (String mockData : mockDatas) {
                    result.add(new SearchEntity(mockData, findSearch(Color.parseColor("#2791E8"), mockData, keyword)));
                }
                // The handoff back to the main dispatcher keeps the entities assignment and the
                // presenter callback off the IO thread.
                YLCoroutineScope.instance.execute(Dispatcher.MAIN, new Runnable() {
                    @Override
                    public void run() {
                        entities = result;
                        presenter.onSearchResultAvailable(result);
                    }
                });
            }
        });

    }

    /**
     * Each call yields exactly five strings: the input followed by a suffix picked by count modulo
     * one less than the array length. With six entries the index runs 0 to 4; a first call uses
     * suffixes 0, 1, 2, 3, 4, and the next call starts at count 5, so 5 % 5 = 0.
     */
    private List<String> generateMockData(String input) {
        String mockItem;
        List<String> mockDatas = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            mockItem = input + mock[count % (mock.length - 1)];
            mockDatas.add(mockItem);
            count++;
        }
        return mockDatas;
    }

    public SpannableString findSearch(int color, String src, String sub){
        SpannableString sp = new SpannableString(src);
        // Pattern.quote makes the input match literally, so characters such as '.' or '*' are not
        // read as regex syntax.
        Pattern pt = Pattern.compile(Pattern.quote(sub));
        Matcher matcher = pt.matcher(sp);
        ForegroundColorSpan colorSpan;
        // Each match gets its own span object, because one span instance can be attached to a text
        // only once.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            colorSpan = new ForegroundColorSpan(color);
            sp.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }
}
