// Stand-in for the short-video SDK's feed API (not served by any registry).
package com.draralio.sdk.net.request;

import com.draralio.sdk.common.net.Request;
import com.draralio.sdk.entity.MediaList;
import com.draralio.sdk.net.NSubscriber;
import com.draralio.sdk.net.Urls;

import java.util.HashMap;

public class YLFeedRequest extends Request {
    private static final YLFeedRequest INSTANCE = new YLFeedRequest();

    public static YLFeedRequest instance() {
        return INSTANCE;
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
