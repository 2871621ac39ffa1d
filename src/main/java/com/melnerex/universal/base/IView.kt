/*
 * One type for views that expose Navi events, a lifecycle and a ViewModel store.
 */
package com.melnerex.universal.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner

import com.trello.navi2.NaviComponent

interface IView : NaviComponent, LifecycleOwner,ViewModelStoreOwner {
}
