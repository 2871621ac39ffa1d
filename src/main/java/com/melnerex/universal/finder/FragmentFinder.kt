/*
 * Finds fragments that are currently visible to the user, starting from a view, a context or a
 * parent fragment. Each entry point picks a FragmentManager: the activity's support manager, taken
 * from ActivityFinder.findCompat, or a fragment's child manager. findAllFragment then walks that
 * manager into one shared list. filterClass narrows the list to instances of clazz, and the
 * caller's predicate narrows it further. The find variants return the first match in walk order,
 * and the findAll variants return every match. The reified overloads pass T's class and cast the
 * results.
 */
package com.melnerex.universal.finder

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object FragmentFinder {

    @JvmStatic
    fun findFromAnchor(
        anchor: View?,
        clazz: Class<*> = Fragment::class.java,
        filter: Predicate<Fragment> = Predicate { true }
    ): Fragment? = when(val ctx = anchor?.context) {
        // A null view, or a view without a context, gives null before ActivityFinder is consulted.
        null -> null
        else -> findFromContext(ctx, clazz, filter)
    }

    @JvmStatic
    fun findAllFromAnchor(
        anchor: View?,
        clazz: Class<*> = Fragment::class.java,
        filter: Predicate<Fragment> = Predicate { true }
    ): List<Fragment> = when(val ctx = anchor?.context) {
        // A fresh empty list is returned rather than null, so callers can iterate without a check.
        null -> ArrayList()
        else -> findAllFromContext(ctx, clazz, filter)
    }

    @JvmStatic
    inline fun <reified T: Fragment> findFromAnchor(
        anchor: View?,
        filter: Predicate<Fragment> = Predicate { true }
    ): T? = findFromAnchor(anchor, T::class.java, filter) as? T

    /**
     * The cast cannot fail, because filterClass has already kept only instances of T's class.
     */
    @JvmStatic
    inline fun <reified T: Fragment> findAllFromAnchor(
        anchor: View?,
        filter: Predicate<Fragment> = Predicate { true }
    ): List<T> = findAllFromAnchor(anchor, T::class.java, filter).map { it as T }

    @JvmStatic
    fun findFromContext(
        context: Context?,
        clazz: Class<*> = Fragment::class.java,
        filter: Predicate<Fragment> = Predicate { true }
    ): Fragment? = ActivityFinder.findCompat(context)
        ?.let { activity ->
            ArrayList<Fragment>().let {
                val fragmentManager = activity.supportFragmentManager
                findAllFragment(fragmentManager, it)
                // The return exits findFromContext itself, since let is inline. When no activity
                // is found, let is skipped and the whole expression is null.
                return filterClass(it, clazz).find { filter.test(it) }
            }
        }

    @JvmStatic
    fun findAllFromContext(
        context: Context?,
        clazz: Class<*> = Fragment::class.java,
        filter: Predicate<Fragment> = Predicate { true }
    ): List<Fragment> = ActivityFinder.findCompat(context)
        ?.let { activity ->
            ArrayList<Fragment>().let {
                val fragmentManager = activity.supportFragmentManager
                findAllFragment(fragmentManager, it)
                // The elvis fallback below only applies when findCompat yields null. Otherwise
                // this return has already produced the filtered list.
                return filterClass(it, clazz).filter { filter.test(it) }
            }
        } ?: ArrayList()

    @JvmStatic
    inline fun <reified T : Fragment> findFromContext(
        context: Context?,
        filter: Predicate<Fragment> = Predicate { true }
    ): T? = findFromContext(context, T::class.java, filter) as? T

    @JvmStatic
    inline fun <reified T : Fragment> findAllFromContext(
        context: Context?,
        filter: Predicate<Fragment> = Predicate { true }
    ): List<T> = findAllFromContext(context, T::class.java, filter)
        .map { it as T }

    @JvmStatic
    fun findFromFragment(
        fragment: Fragment?,
        clazz: Class<*> = Fragment::class.java,
        filter: Predicate<Fragment> = Predicate { true }
    ) = findFromFragmentInternal(
        fragment,
        clazz,
        filter = filter
    )

    @JvmStatic
    fun findAllFromFragment(
        fragment: Fragment?,
        clazz: Class<*> = Fragment::class.java,
        filter: Predicate<Fragment> = Predicate { true }
    ) = findAllFromFragmentInternal(
        fragment,
        clazz,
        filter = filter
    )

    @JvmStatic
    inline fun <reified T : Fragment> findFromFragment(
        fragment: Fragment?,
        filter: Predicate<Fragment> = Predicate { true }
    ) = findFromFragment(fragment, T::class.java, filter) as? T

    @JvmStatic
    inline fun <reified T : Fragment> findAllFromFragment(
        fragment: Fragment?,
        filter: Predicate<Fragment> = Predicate { true }
    ) = findAllFromFragment(fragment, T::class.java, filter)
        .map { it as T }

    @JvmStatic
    private fun findFromFragmentInternal(
        fragment: Fragment?,
        clazz: Class<*>,
        filter: Predicate<Fragment> = Predicate { true }
    ) = fragment?.run {
        ArrayList<Fragment>().let {
            findAllFragment(childFragmentManager, it)
            // A null fragment skips run and yields null. The search covers only descendants, never
            // the fragment itself.
            filterClass(it, clazz).find { filter.test(it) }
        }
    }

    /**
     * 内部函数，[clazz]用于过滤子Fragment
     */
    @JvmStatic
    private fun findAllFromFragmentInternal(
        fragment: Fragment?,
        clazz: Class<*>,
        filter: Predicate<Fragment> = Predicate { true }
    ) = fragment?.run {
        ArrayList<Fragment>().let {
            findAllFragment(childFragmentManager, it)
            filterClass(it, clazz).filter { filter.test(it) }
        }
    } ?: ArrayList()


    @JvmStatic
    private fun isSupportVisible(fragment: Fragment): Boolean = when (val parentFragment = fragment.parentFragment) {
        null -> fragment.isResumed
        else -> fragment.run {
            // For a nested fragment, every ancestor must also be visible. A resumed child inside a
            // hidden parent is rejected because the recursive parent check fails.
            isResumed && !isHidden && userVisibleHint && isSupportVisible(parentFragment)
        }
    }.run { this && !fragment.isHidden && fragment.userVisibleHint }

    @JvmStatic
    private fun findAllFragment(manager: FragmentManager, list: MutableList<Fragment>) {
        // Fragments that fail the check are dropped together with their whole subtree, because
        // recursion only descends into the ones that passed.
        val allFragment = manager.fragments.filter(::isSupportVisible)
        allFragment.forEach(list::add)
        // Each level is added before its children are visited. For example, with top-level
        // fragments A and B and A's child C, the order is A, B, C, so find prefers outer
        // fragments.
        allFragment.forEach { findAllFragment(it.childFragmentManager, list) }
    }

    /**
     * 内部函数
     */
    @JvmStatic
    private fun filterClass(
        list: List<Fragment>,
        clazz: Class<*>
    ) = list.filter { clazz.isInstance(it) }
}
