/*
 * Pager adapter that builds fragments from data on demand and caches them by position until the
 * pager destroys them. getCount and getPageTitle follow data. getItemPosition always returns
 * POSITION_NONE, so any notifyDataSetChanged recreates every page.
 */
package com.melnerex.universal.viewpager

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragmentAdapter<T>(
    fm: FragmentManager,
    val creator: (T, position: Int) -> Fragment
) : CreatorFragmentAdapter<T>(fm, creator) {
    var data: List<T>? = null
    var pageTitle: ((T, position: Int) -> CharSequence)? = null
    var enableDestroy = true
    private val fragments = mutableMapOf<Int, Fragment>()
    override fun getItem(position: Int): Fragment {
        return fragments.getOrPut(position) {
            // data must be set before the pager asks for a page.
            creator(data!![position], position)
        }
    }

    override fun getFragment(position: Int): Fragment? {
        return fragments[position]
    }

    override fun getCount(): Int {
        return data?.size ?: 0
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return pageTitle?.invoke(data!![position], position)
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // With enableDestroy false, pages scrolled away stay attached and cached.
        if (enableDestroy) {
            super.destroyItem(container, position, obj)
            fragments.remove(position)
        }
    }

    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }
}
