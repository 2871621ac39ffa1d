// Stand-in for Fragmentation (me.yokeyword.fragmentation): the activity side. Back presses go to
// the visible fragments first.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class SupportActivity extends AppCompatActivity {

    public void loadRootFragment(int containerId, ISupportFragment fragment) {
        SupportHelper.loadRootFragment(getSupportFragmentManager(), containerId, (Fragment) fragment);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... fragments) {
        Fragment[] list = new Fragment[fragments.length];
        for (int i = 0; i < fragments.length; i++) list[i] = (Fragment) fragments[i];
        SupportHelper.loadMultipleRootFragment(getSupportFragmentManager(), containerId, showPosition, list);
    }

    public void showHideFragment(ISupportFragment show) {
        SupportHelper.showHideFragment(getSupportFragmentManager(), (Fragment) show);
    }

    @Override
    public void onBackPressed() {
        if (!SupportHelper.dispatchBackPressed(getSupportFragmentManager())) onBackPressedSupport();
    }

    /** Back pressed and no fragment handled it: finishes the activity. */
    public void onBackPressedSupport() {
        super.onBackPressed();
    }
}
