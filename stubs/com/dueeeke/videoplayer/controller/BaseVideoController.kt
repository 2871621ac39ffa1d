/* Stand-in for DKPlayer 3.x's controller layer (com.dueeeke.videoplayer.controller). */
package com.dueeeke.videoplayer.controller

import android.content.Context
import android.view.View
import android.widget.FrameLayout

/** A view told about the play states of the VideoView its controller is set on. */
interface IControlComponent {
    fun getView(): View?
    fun onPlayStateChanged(playState: Int)
}

abstract class BaseVideoController(context: Context) : FrameLayout(context) {

    private val components = LinkedHashMap<IControlComponent, Boolean>()

    /** [isPrivate] components are told of states but not added to this controller's views. */
    fun addControlComponent(component: IControlComponent, isPrivate: Boolean) {
        components[component] = isPrivate
        if (!isPrivate) component.getView()?.let { addView(it) }
    }

    fun removeAllControlComponent() {
        components.forEach { (c, private) -> if (!private) removeView(c.getView()) }
        components.clear()
    }

    open fun setPlayState(playState: Int) {
        components.keys.toList().forEach { it.onPlayStateChanged(playState) }
    }
}
