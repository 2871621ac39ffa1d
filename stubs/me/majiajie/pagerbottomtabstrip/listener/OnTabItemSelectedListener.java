// Stand-in for PagerBottomTabStrip's tab selection listener.
package me.majiajie.pagerbottomtabstrip.listener;

public interface OnTabItemSelectedListener {
    /** a tab became selected; old is the previously selected index, -1 when none was */
    void onSelected(int index, int old);

    /** the selected tab was tapped again */
    void onRepeat(int index);
}
