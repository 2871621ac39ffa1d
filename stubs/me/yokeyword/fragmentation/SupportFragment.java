// Stand-in for Fragmentation (me.yokeyword.fragmentation): a fragment that tells when it becomes
// visible to the user (resumed, not hidden, its parent visible) and when it stops being so.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class SupportFragment extends Fragment implements ISupportFragment {
    private boolean supportVisible;
    private boolean lazyInitDone;
    private Bundle savedState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isAdded()) updateVisibility();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lazyInitDone = false;
    }

    private boolean shouldBeVisible() {
        if (!isResumed() || isHidden() || !getUserVisibleHint()) return false;
        Fragment parent = getParentFragment();
        if (parent instanceof ISupportFragment) return ((ISupportFragment) parent).isSupportVisible();
        return parent == null || (parent.isResumed() && !parent.isHidden());
    }

    private void updateVisibility() {
        boolean visible = shouldBeVisible();
        if (visible == supportVisible) return;
        supportVisible = visible;
        if (visible) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                onLazyInitView(savedState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment) ((SupportFragment) child).updateVisibility();
            }
        }
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {}

    @Override
    public void onSupportVisible() {}

    @Override
    public void onSupportInvisible() {}

    @Override
    public final boolean isSupportVisible() {
        return supportVisible;
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    public void loadRootFragment(int containerId, ISupportFragment fragment) {
        SupportHelper.loadRootFragment(getChildFragmentManager(), containerId, (Fragment) fragment);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... fragments) {
        Fragment[] list = new Fragment[fragments.length];
        for (int i = 0; i < fragments.length; i++) list[i] = (Fragment) fragments[i];
        SupportHelper.loadMultipleRootFragment(getChildFragmentManager(), containerId, showPosition, list);
    }

    public void showHideFragment(ISupportFragment show) {
        SupportHelper.showHideFragment(getChildFragmentManager(), (Fragment) show);
    }
}
