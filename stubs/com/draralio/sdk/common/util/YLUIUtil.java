// Stand-in for the short-video SDK's UI helper (not served by any registry): fragment transactions.
package com.draralio.sdk.common.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class YLUIUtil {
    public static class FragmentOperate {
        private final FragmentManager manager;
        private boolean bottomAnimation;

        private FragmentOperate(FragmentManager manager) {
            this.manager = manager;
        }

        public static FragmentOperate with(FragmentManager manager) {
            return new FragmentOperate(manager);
        }

        public FragmentOperate bottomAnimation() {
            bottomAnimation = true;
            return this;
        }

        private FragmentTransaction begin() {
            FragmentTransaction transaction = manager.beginTransaction();
            if (bottomAnimation) {
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            return transaction;
        }

        public void replace(int containerId, Fragment fragment) {
            begin().replace(containerId, fragment).commitAllowingStateLoss();
        }

        public void show(Fragment fragment) {
            begin().show(fragment).commitAllowingStateLoss();
        }

        public void hide(Fragment fragment) {
            begin().hide(fragment).commitAllowingStateLoss();
        }
    }
}
