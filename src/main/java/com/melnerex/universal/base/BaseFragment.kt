/*
 * Forwards each fragment lifecycle step to one Navi emitter, which also stands in for this
 * fragment's NaviComponent methods, so listeners added there hear those steps.
 */
package com.melnerex.universal.base

import android.os.Bundle
import android.view.View
import com.trello.navi2.NaviComponent
import com.trello.navi2.internal.NaviEmitter
import me.yokeyword.fragmentation.SupportFragment

/**
 * A fragment that tells when it becomes visible (Fragmentation) and whose lifecycle can be
 * listened to (Navi).
 */
abstract class BaseFragment private constructor(private val navi: NaviEmitter) :
    SupportFragment(), NaviComponent by navi {

    /**
     * The private constructor lets the same emitter serve both as the delegate and as the field
     * the callbacks use.
     */
    constructor() : this(NaviEmitter.createFragmentEmitter())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setup steps are forwarded after super and teardown steps before it, so listeners run
        // while the fragment is still set up.
        navi.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navi.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        navi.onStart()
    }

    override fun onResume() {
        super.onResume()
        navi.onResume()
    }

    override fun onPause() {
        navi.onPause()
        super.onPause()
    }

    override fun onStop() {
        navi.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        navi.onDestroyView()
        super.onDestroyView()
    }

    override fun onDestroy() {
        navi.onDestroy()
        super.onDestroy()
    }
}
