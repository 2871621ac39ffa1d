/*
 * Optional detail-screen hooks, mostly no-ops by default. Back presses aren't intercepted and the
 * title isn't hidden. The mock helpers forward events and throwables to the shared mock function.
 */
package com.melnerex.desktop.module.channel.common.list.detail

import com.melnerex.desktop.module.channel.common.list.IListFragment

interface DetailControl {
    fun connectFragment(fragment: IListFragment) {

    }
    fun destroy() {

    }
    fun share() {

    }
    fun collect() {

    }
    fun like() {

    }
    fun onInterceptBackPressed(): Boolean {
        return false
    }
    fun shouldHideTitle() = false
    fun mockEvent(event:String) {
        com.melnerex.universal.extentions.mock(event)
    }
    fun mockThrowable(throwable: Throwable) {
        com.melnerex.universal.extentions.mock(throwable)
    }
}
