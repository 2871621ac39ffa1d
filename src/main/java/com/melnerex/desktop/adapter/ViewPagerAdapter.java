/*
 * A pager adapter that turns each Category into a RecordListFragment page, with the category title
 * as the page title. It keeps two lists whose entries line up by index.
 */
package com.melnerex.desktop.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.wj.ui.base.BaseFragment;
import com.melnerex.desktop.data.mode.Category;
import com.melnerex.desktop.fragment.RecordListFragment;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private List<Category> mData = new ArrayList<>();
    private List<BaseFragment> mFragments = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Appends and never clears, so a second call adds pages after the existing ones. Each category
     * adds one entry to each list, which keeps them aligned.
     */
    public void bindData(List<Category> categories) {
        mData.addAll(categories);
        for (Category category : categories) {
            mFragments.add(RecordListFragment.Companion.newInstance(category.getId()));
        }

        notifyDataSetChanged();
    }

    @NotNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {

        // The count comes from the fragment list; getPageTitle relies on mData having an entry at
        // the same index.
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mData.get(position).getTitle();
    }
}
