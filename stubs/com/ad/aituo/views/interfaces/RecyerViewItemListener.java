// Stand-in for the "aituo" views library's list-row click listener.
package com.ad.aituo.views.interfaces;

import android.view.View;

public interface RecyerViewItemListener {
    void click(View view, int position);
}
