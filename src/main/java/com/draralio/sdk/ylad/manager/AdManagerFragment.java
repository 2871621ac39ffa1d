/*
 * Forwards the host fragment's lifecycle and visibility changes to one LifecycleListener. Resume
 * or becoming visible calls onResume, pause or becoming hidden calls onPause, and view destruction
 * calls onDestroy.
 */
package com.draralio.sdk.ylad.manager;

import android.app.Fragment;

public class AdManagerFragment extends Fragment {
    private LifecycleListener lifecycleListener;

    public void setLifecycleListener(LifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (lifecycleListener != null){
            lifecycleListener.onDestroy();
        }
        // Cleared after onDestroy, so later pause or resume callbacks from this fragment do
        // nothing until a listener is set again.
        lifecycleListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lifecycleListener != null) {
            lifecycleListener.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lifecycleListener != null){
            lifecycleListener.onResume();
        }
    }

    /**
     * Show and hide map onto the same pause and resume calls, so a listener can get onResume twice
     * in a row, for example from onResume and then setUserVisibleHint(true).
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (lifecycleListener != null) {
            if (hidden) {
                lifecycleListener.onPause();
            } else {
                lifecycleListener.onResume();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (lifecycleListener != null) {
            if (isVisibleToUser){
                lifecycleListener.onResume();
            }else {
                lifecycleListener.onPause();
            }
        }
    }
}
