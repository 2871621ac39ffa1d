// Stand-in for the short-video SDK's list item click listener (not served by any registry).
package com.draralio.sdk.common.ui.inter;

import android.view.View;

public interface OnItemClickListener<T> {
    void onClick(View v, int position, T data);
}
