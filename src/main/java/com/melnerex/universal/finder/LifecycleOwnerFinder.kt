/*
 * Chooses a LifecycleOwner: from a View, the nearest Fragment found by FragmentFinder wins,
 * falling back to the hosting AppCompatActivity; from a Context, the lookup goes through
 * ActivityStackManager.
 */
package com.melnerex.universal.finder

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.melnerex.universal.manager.ActivityStackManager
import kotlin.jvm.JvmStatic

/**
 * <p>@describe LifecycleOwner寻找器
 *
 */
object LifecycleOwnerFinder {

    /**
     * 在锚点附近寻找一个最合适的LifecycleOwner，范围：[Fragment] > [Activity]
     */
    @JvmStatic
    fun find(anchor: View?): LifecycleOwner? {
        val fragment = FragmentFinder.findFromAnchor(anchor, Fragment::class.java)
        // If the View sits in a plain Activity with no Fragment, the result is null.
        return fragment ?: ActivityFinder.findCompat(anchor)
    }

    /**
     * 通过context条件寻找最合适的LifecycleOwner，范围 [ActivityStackManager]
     * context为Application或Service时，取栈顶的AppCompatActivity
     */
    @JvmStatic
    fun find(context: Context?): LifecycleOwner? {
        // Application and Service contexts have no Activity to unwrap, so the top of the activity
        // stack stands in, or null if that is not AppCompatActivity.
        if(context is Application || context is Service){
            return ActivityStackManager.getTopActivity() as? AppCompatActivity
        }
        return ActivityStackManager.getAppCompatActivityContext(context)
    }

}
