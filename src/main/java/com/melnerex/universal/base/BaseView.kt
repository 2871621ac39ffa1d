package com.melnerex.universal.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.trello.navi2.NaviComponent
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

/**
 * The view side of an MVP screen: presenters listen to its lifecycle through Navi.
 */
interface BaseView : NaviComponent {

    /** Ends an Rx subscription made with `.as(bindAutoDispose())` when this screen is destroyed. */
    fun <T> bindAutoDispose(): AutoDisposeConverter<T> =
        AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this as LifecycleOwner, Lifecycle.Event.ON_DESTROY))
}
