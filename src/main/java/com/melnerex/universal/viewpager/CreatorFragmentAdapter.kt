/*
 * Base for pager adapters that build each page's fragment from a data item and its position, and
 * that can look up fragments already built.
 */
package com.melnerex.universal.viewpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

abstract class CreatorFragmentAdapter<T>(
    fragmentManager: FragmentManager,
    val fragmentCreator: (T, position: Int) -> Fragment
) : FragmentStatePagerAdapter(fragmentManager, 0) {


    abstract fun getFragment(position: Int): Fragment?

}
