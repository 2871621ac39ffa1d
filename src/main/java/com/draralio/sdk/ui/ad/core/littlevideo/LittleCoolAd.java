/*
 * Attaches cool-ad slot entities to MediaInfo items of a feed list and loads them on demand.
 * request() takes up to four entities, fresh from AdConfig when scrolling or when nothing is left
 * over, otherwise from a static leftover list. It places each one idx items after the previous ad,
 * or at its idx when the list has none yet. Entities that find no MediaInfo before the end of the
 * list are saved as leftovers for a later call. requestAd() then loads one attached entity through
 * a new LittleCoolAdItem.
 */
package com.draralio.sdk.ui.ad.core.littlevideo;

import android.app.Activity;

import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.entity.AdConfig;
import com.draralio.sdk.ui.ad.entity.AdEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class LittleCoolAd {

    private AdListener mAdListener;
    private Activity mActivity;
    private static final String TAG = "LittleCoolAd";
    /**
     * Static, so leftovers carry across instances and calls; they are sorted by index before being
     * taken.
     */
    private static List<AdEntity> mRemainAdConfigList;
    private final int mCountFirst = 4;//第一次拿多少
    private final int mCountCommon = 4;//后面每次拿多少

    /**
     * 请求
     */
    public void request(AdListener adListener, Activity activity, String adPos, List data, boolean scroll) {
        this.mAdListener = adListener;
        this.mActivity = activity;
        if (mRemainAdConfigList == null) mRemainAdConfigList = new ArrayList<>();
        List<AdEntity> adEntities = getAdConfigEntity(adPos, scroll);
        if (adEntities == null) return;
        int dataLength = data.size();
        AdEntity lastAdEntity = null;
        // Scans from the end for the latest MediaInfo whose extra entity is an AdEntity; that ad
        // anchors the positions of the new ones.
        for (int i = dataLength - 1; i >= 0; i--) {
            Object item = data.get(i);
            if (item instanceof MediaInfo) {
                MediaInfo mediaInfo = (MediaInfo) item;
                if (mediaInfo.getExtraEntity() instanceof AdEntity) {
                    lastAdEntity = (AdEntity) mediaInfo.getExtraEntity();
                    break;
                }
            }
        }
        Iterator<AdEntity> it = adEntities.iterator();
        while (it.hasNext()) {
            AdEntity adEntity = it.next();
            int position = 0;
            int idx = adEntity.getIdx();
            if (lastAdEntity == null) {
                position = idx;
                adEntity.setPosition(position);
                position = insert(adEntity, data);
                if (position < 0) {
                    mRemainAdConfigList.add(adEntity);
                    it.remove();
                    continue;
                } else {
                    adEntity.setPosition(position);
                }
            } else {
                // Example: the anchor sits at 7 and idx is 3, so the target is 7 + 3 + 1 = 11
                // before insert() moves it past non-MediaInfo items.
                position = lastAdEntity.getPosition() + idx + 1;
                adEntity.setPosition(position);
                // 更新广告位信息
                position = insert(adEntity, data);
                if (position < 0) {
                    // The entity is saved for a later call and dropped from the returned batch,
                    // and lastAdEntity does not advance, so the next entity chains off the same
                    // anchor.
                    mRemainAdConfigList.add(adEntity);
                    it.remove();
                    continue;
                } else {
                    adEntity.setPosition(position);
                }
            }
            // Each placed ad becomes the anchor for the next, so spacing accumulates along the
            // batch.
            lastAdEntity = adEntity;
        }
    }

    /**
     * 更新广告Entity信息
     */
    private int insert(AdEntity adEntity, List data) {
        // Moves forward from the entity's position to the first MediaInfo item and attaches the
        // entity there, or returns -1 at the end of the list. Example: position 5 in a list of 8
        // where item 5 is not a MediaInfo and item 6 is returns 6, with the entity's position also
        // set to 6.
        int max = data.size();
        if (adEntity.getPosition() < max) {
            Object item = data.get(adEntity.getPosition());
            if (item instanceof MediaInfo) {
                MediaInfo mediaInfo = (MediaInfo) item;
                mediaInfo.setCoolEntity(adEntity);
                return adEntity.getPosition();
            } else {
                adEntity.setPosition(adEntity.getPosition() + 1);
                return insert(adEntity, data);
            }
        } else {
            return -1;
        }
    }

    /**
     * 取出广告配置
     */
    private List<AdEntity> getAdConfigEntity(String adPos, boolean scroll) {
        List<AdEntity> adEntityList;
        // Scrolling always fetches fresh entities and leaves any leftovers untouched.
        if (scroll) {
            adEntityList = AdConfig.getInstance().requestVerticalAd(adPos, scroll, mCountFirst);
        } else {
            //有多的广告位，先取掉
            Collections.sort(mRemainAdConfigList, new Comparator<AdEntity>() {
                @Override
                public int compare(AdEntity t1, AdEntity t2) {
                    return t1.getIndex() - t2.getIndex();
                }
            });
            if (mRemainAdConfigList == null || mRemainAdConfigList.isEmpty()) {
                adEntityList = AdConfig.getInstance().requestVerticalAd(adPos, scroll, mCountFirst);
            } else {
                int length = mRemainAdConfigList.size();
                adEntityList = new ArrayList<>();
                // Takes at most four from the front of the sorted leftovers, removing them from
                // the shared list; fewer are all taken and the list is cleared.
                if (length >= mCountCommon) {
                    for (int i = 0; i < mCountCommon; i++) {
                        adEntityList.add(mRemainAdConfigList.remove(0));
                    }
                } else {
                    adEntityList.addAll(mRemainAdConfigList);
                    mRemainAdConfigList.clear();
                }
            }
        }
        return adEntityList;
    }

    public void requestAd(AdEntity adEntity) {
        // Skips entities that already loaded or are being loaded, so repeated calls for one item
        // start at most one request.
        if (adEntity == null || adEntity.isSuccess()) return;
        if (adEntity.isRequesting()) return;
        adEntity.setRequesting(true);
        new LittleCoolAdItem().request(mActivity, null, adEntity, mAdListener);
    }

    private void addToList(AdEntity adEntity, List<AdEntity> adEntityList) {
        // Adds the entity only when no entry with the same index is present.
        boolean isNew = true;
        for (AdEntity item : adEntityList) {
            if (item.getIndex() == adEntity.getIndex()) isNew = false;
        }
        if (isNew) adEntityList.add(adEntity);
    }


    public void destroy() {

    }
}
