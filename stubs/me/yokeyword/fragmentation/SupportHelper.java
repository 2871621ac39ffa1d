// Stand-in for Fragmentation (me.yokeyword.fragmentation): loading root fragments into a
// container and showing one of them, with the FragmentManager.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

final class SupportHelper {
    private SupportHelper() {}

    static void loadRootFragment(FragmentManager manager, int containerId, Fragment fragment) {
        manager.beginTransaction().replace(containerId, fragment, fragment.getClass().getName()).commitNowAllowingStateLoss();
    }

    /** Adds all [fragments] to the container, the one at [showPosition] shown and the others hidden. */
    static void loadMultipleRootFragment(FragmentManager manager, int containerId, int showPosition, Fragment... fragments) {
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            if (!fragment.isAdded()) transaction.add(containerId, fragment, fragment.getClass().getName() + i);
            if (i == showPosition) transaction.show(fragment);
            else transaction.hide(fragment);
        }
        transaction.commitNowAllowingStateLoss();
    }

    /** Shows [show] and hides every other fragment of the manager. */
    static void showHideFragment(FragmentManager manager, Fragment show) {
        FragmentTransaction transaction = manager.beginTransaction().show(show);
        for (Fragment fragment : manager.getFragments()) {
            if (fragment != show && !fragment.isHidden()) transaction.hide(fragment);
        }
        transaction.commitNowAllowingStateLoss();
    }

    /** Gives back to the topmost visible fragment (children first); true when one handled it. */
    static boolean dispatchBackPressed(FragmentManager manager) {
        List<Fragment> fragments = manager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof ISupportFragment && ((ISupportFragment) fragment).isSupportVisible()) {
                if (fragment.isAdded() && dispatchBackPressed(fragment.getChildFragmentManager())) return true;
                if (((ISupportFragment) fragment).onBackPressedSupport()) return true;
            }
        }
        return false;
    }
}
