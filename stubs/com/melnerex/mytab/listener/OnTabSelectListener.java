// Stand-in for the tab strip library's OnTabSelectListener (com.melnerex.mytab, not served by a registry).
package com.melnerex.mytab.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
