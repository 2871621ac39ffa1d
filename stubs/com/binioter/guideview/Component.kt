/*
 * Stand-in for the guide overlay library com.binioter:guideview (not served by a registry):
 * one piece of a guide, a view placed beside the highlighted target view.
 */
package com.binioter.guideview

import android.view.LayoutInflater
import android.view.View

interface Component {
    fun getView(inflater: LayoutInflater?): View

    /** Where the view sits against the target: ANCHOR_LEFT, ANCHOR_TOP, ANCHOR_RIGHT, ANCHOR_BOTTOM or ANCHOR_OVER. */
    fun getAnchor(): Int

    /** How the view lines up along the target's side: FIT_START, FIT_END or FIT_CENTER. */
    fun getFitPosition(): Int

    fun getXOffset(): Int

    fun getYOffset(): Int

    companion object {
        const val FIT_START = 16
        const val FIT_END = 32
        const val FIT_CENTER = 48
        const val ANCHOR_LEFT = 1
        const val ANCHOR_TOP = 2
        const val ANCHOR_RIGHT = 3
        const val ANCHOR_BOTTOM = 4
        const val ANCHOR_OVER = 5
    }
}
