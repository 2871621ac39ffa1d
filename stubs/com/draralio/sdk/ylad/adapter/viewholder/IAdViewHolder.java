// Stand-in for the short-video SDK's ad view holder contract (not served by any registry).
package com.draralio.sdk.ylad.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.ylad.entity.YLAdEntity;

public interface IAdViewHolder {
    View createView(Context context);

    void bindData(ViewGroup parent, YLAdEntity entity);
}
