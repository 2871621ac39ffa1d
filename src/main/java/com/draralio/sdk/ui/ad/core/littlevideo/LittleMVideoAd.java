/*
 * Inserts magic-video ad entities into a feed list, spaced by each configured slot's idx.
 * request() anchors on the last ad passed in, or on the newest magic_video AdEntity already in the
 * list; with neither, it first inserts the first configured slot. It then walks the configured
 * slots in order, inserting a fresh copy idx + 1 items after the previous ad until the end of the
 * list. Once as many ads as there are slots have been inserted, it loops the configuration, falls
 * back to the common slot, or stops. The returned ad can be passed back as lastAdEntity on the
 * next call.
 */
package com.draralio.sdk.ui.ad.core.littlevideo;

import android.app.Activity;
import android.text.TextUtils;

import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.entity.AdConfig;
import com.draralio.sdk.ui.ad.entity.AdEntity;

import java.util.List;
import java.util.UUID;

/**
 * 魔法视频广告
 */
public class LittleMVideoAd {

    private AdListener mAdListener;
    private Activity mActivity;
    private List<AdEntity> adEntities;
    private AdEntity commonEntity;
    private boolean isLoop;
    /**
     * Counts ads inserted since the last call without an anchor; it decides when the walk leaves
     * the plain configured order.
     */
    private int count = 0;

    /**
     * 请求
     */
    public AdEntity request(AdListener adListener, Activity activity, List data, int adPos, AdEntity lastAdEntity) {
        this.mAdListener = adListener;
        this.mActivity = activity;
        // A null anchor means a fresh list, so the slot configuration is reloaded.
        if (lastAdEntity == null) adEntities = null; //数据清空
        if (adEntities == null) adEntities = AdConfig.getInstance().getLittleMVideoAd();
        commonEntity = AdConfig.getInstance().getLittleMVCommonAd();
        if (adEntities == null || adEntities.isEmpty()) return null;
        isLoop = AdConfig.getInstance().isLittleMVideoLoop();
        if (data == null || data.isEmpty()) return null;
        int pos = 0;
        if (lastAdEntity != null) {
            // pos becomes the configured index of the anchor's slot, or stays 0 when no slot
            // matches.
            for (int i = 0; i < adEntities.size(); i++) {
                if (lastAdEntity.getAdSlotId().equals(adEntities.get(i).getAdSlotId())) {
                    pos = i;
                    break;
                }
            }
        } else {
            count = 0;
            int dataLength = data.size();
            for (int i = dataLength - 1; i >= 0; i--) {
                Object item = data.get(i);
                if (item instanceof AdEntity) {
                    AdEntity tempADEntity = (AdEntity) item;
                    if (TextUtils.equals(tempADEntity.getAdPos(), "magic_video")) {//保留当前的广告位
                        int tempSlotId = -1;
                        for (int j = 0; j < adEntities.size(); j++) {
                            if (tempADEntity.getAdSlotId().equals(adEntities.get(j).getAdSlotId())) {
                                tempSlotId = j;
                                break;
                            }
                        }
                        // Any found slot, index 0 included, stops the scan. An ad whose slot is not
                        // configured is kept as the anchor while the scan goes on.
                        if (tempSlotId >= 0) {
                            lastAdEntity = tempADEntity;
                            pos = tempSlotId;
                            break;
                        }
                        lastAdEntity = tempADEntity;
                    }
                }
            }
        }
        if (lastAdEntity == null) {
            // Example with idx 2 and adPos 10: pp goes 2, 5, 11; if 11 is at most the list size
            // the first ad is inserted at 11.
            lastAdEntity = adEntities.get(pos);
            int pp = lastAdEntity.getIdx();
            while (pp < adPos) {
                pp += (pp + 1);
            }
            if (pp <= data.size()) {
                addNewAd(data, pp, lastAdEntity); //添加第一个广告
                lastAdEntity.setPosition(pp);
            } else {
                return null;
            }
        }
        AdEntity adEntity = lastAdEntity;
        int tempPos = pos + 1;
        tempPos %= adEntities.size(); //下一个配置
        // Stops once the latest ad sits at or past the list end, or has an idx of 0 or less.
        while (adEntity.getPosition() < data.size() && adEntity.getIdx() > 0) {
            if (count >= adEntities.size()) { //循环到最后一个
                if (isLoop) { //判断是否循环
                    AdEntity nextEntity = adEntities.get(tempPos);
                    // Wrapping back to the first slot resets its idx from getLittleIdx before
                    // spacing is computed.
                    if (tempPos == 0) nextEntity.setIdx(AdConfig.getInstance().getLittleIdx()); //重新加载
                    int curPos = adEntity.getPosition();
                    // Example: the current ad at 11 and the next idx 3 give 15, then step by 4
                    // while still at or before adPos.
                    int pp = curPos + nextEntity.getIdx() + 1;
                    while (pp <= adPos) {
                        pp += nextEntity.getIdx() + 1;
                    }
                    if (pp >= data.size()) break; //超出最大长度
                    addNewAd(data, pp, nextEntity); //添加广告
                    nextEntity.setPosition(pp);
                    adEntity = nextEntity;
                    tempPos++;
                    tempPos %= adEntities.size();
                } else if (commonEntity != null) { //默认走通用广告位
                    AdEntity nextEntity = commonEntity;
                    // The common slot is reused for every further ad and does not advance tempPos.
                    int pp = adEntity.getPosition() + nextEntity.getIdx() + 1;
                    while (pp <= adPos) {
                        pp += nextEntity.getIdx() + 1;
                    }
                    if (pp >= data.size()) break; //超出最大长度
                    addNewAd(data, pp, nextEntity); //添加广告
                    nextEntity.setPosition(pp);
                    adEntity = nextEntity;
                } else {
                    break;
                }
            } else {
                // Before every slot has been used, slots are taken in configured order, wrapping
                // by modulo.
                AdEntity nextEntity = adEntities.get(tempPos);
                int pp = adEntity.getPosition() + nextEntity.getIdx() + 1;
                while (pp <= adPos) {
                    pp += nextEntity.getIdx() + 1;
                }
                if (pp >= data.size()) break; //超出最大长度
                addNewAd(data, pp, nextEntity); //添加广告
                nextEntity.setPosition(pp);
                adEntity = nextEntity;
                tempPos++;
                tempPos %= adEntities.size();
            }
        }
        return adEntity;
    }

    /**
     * 添加新的广告
     */
    private void addNewAd(List data, int position, AdEntity adEntity) {
        // A position past the end is skipped, and then count does not grow.
        if (position > data.size()) return;
        count++;
        // A new entity is built for each insertion, so the configured slot is never placed in the
        // list itself; index 0 and a random request id mark each copy.
        AdEntity newEntity = new AdEntity();
        newEntity.setAdSlotId(adEntity.getAdSlotId());
        newEntity.setIdx(adEntity.getIdx());
        newEntity.setIndex(0);
        newEntity.setAd_effect(adEntity.getAd_effect());
        newEntity.setIs_loop(adEntity.getIs_loop());
        newEntity.setSources(adEntity.getSources());
        newEntity.setAdPos(adEntity.getAdPos()); //广告类型
        newEntity.setReqId(UUID.randomUUID().toString());
        newEntity.setPosition(position);
        // Inserting shifts later list items one step, so positions saved before this call for
        // items after it no longer match.
        data.add(position, newEntity);
    }

}
