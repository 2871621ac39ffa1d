/*
 * Forwards the resume and pause events of whatever lifecycle owner it observes to MobclickAgent,
 * after first resolving that owner to a Context; an owner with no resolvable Context is skipped.
 */
package com.melnerex.desktop.module.observer

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.umeng.analytics.MobclickAgent

class MobContextObserver : DefaultLifecycleObserver {

    /**
     * 获取[LifecycleOwner]的Context，可以是[Context]，也可以是[Fragment]
     */
    private fun getContext(owner: LifecycleOwner): Context? {
        return when (owner) {
            is Context -> {
                owner
            }
            is Fragment -> {
                owner.context
            }
            is android.app.Fragment -> {
                owner.activity
            }
            else -> {
                null
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        getContext(owner)?.let { MobclickAgent.onResume(it) }
    }

    override fun onPause(owner: LifecycleOwner) {
        getContext(owner)?.let { MobclickAgent.onPause(it) }
    }
}
