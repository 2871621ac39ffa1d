// Stand-in for the short-video SDK's view holder factory (not served by any registry).
package com.draralio.sdk.common.ui.recycle;

import android.content.Context;
import android.view.ViewGroup;

public interface IViewHolderCreator<T> {
    BaseViewHolder<T> createViewHolder(Context context, ViewGroup parent, int layout_id);
}
