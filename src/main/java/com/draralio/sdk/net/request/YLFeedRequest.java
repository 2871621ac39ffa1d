package com.draralio.sdk.net.request;

import com.draralio.sdk.common.net.Request;
import com.draralio.sdk.entity.MediaList;
import com.draralio.sdk.net.NSubscriber;
import com.draralio.sdk.net.Urls;

import java.util.HashMap;

/**
 * The content server's video lists: the little-video feed and an album's pages.
 */
public class YLFeedRequest extends Request {
    /**
     * One shared, eagerly made instance. This class adds no fields, so each call carries all its
     * state in its own arguments.
     */
    private static final YLFeedRequest INSTANCE = new YLFeedRequest();

    public static YLFeedRequest instance() {
        return INSTANCE;
    }

    /** Page pg (from 1) of the little-video feed, sz videos a page. */
    public void littleVideo(int pg, int sz, NSubscriber<MediaList> subscriber) {
        // A fresh map per call, so calls never share parameters.
        HashMap<String, String> params = new HashMap<>();
        params.put("pg", String.valueOf(pg));
        params.put("sz", String.valueOf(sz));
        fetch(Urls.getCommonUrl("/video/feed"), params, MediaList.class, subscriber);
    }

    /** One page of an album around order_num; type 0 loads the earlier, 1 the later items. */
    public void ugcAlbum(String albumId, int orderNum, int type, NSubscriber<MediaList> subscriber) {
        HashMap<String, String> params = new HashMap<>();
        params.put("album_id", albumId);
        params.put("order_num", String.valueOf(orderNum));
        params.put("type", String.valueOf(type));
        fetch(Urls.getCommonUrl("/video/ugcalbum"), params, MediaList.class, subscriber);
    }
}
