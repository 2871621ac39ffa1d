// Stand-in for the short-video SDK's image loader (not served by any registry): Glide.
package com.draralio.sdk.uibase.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class ImageLoader {
    public static void load(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }

    public static void loadRound(ImageView view, String url, int radiusPx) {
        Glide.with(view).load(url).transform(new RoundedCorners(Math.max(radiusPx, 1))).into(view);
    }

    /** Rounds the left corners only. */
    public static void loadRoundLeft(ImageView view, String url, int radiusPx) {
        Glide.with(view).load(url).transform(new GranularRoundedCorners(radiusPx, 0, 0, radiusPx)).into(view);
    }

    /** Content-provider avatar: a circle. */
    public static void loadCpRound(ImageView view, String url) {
        Glide.with(view).load(url).transform(new CircleCrop()).into(view);
    }
}
