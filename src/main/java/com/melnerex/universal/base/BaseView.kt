package com.melnerex.universal.base

import com.trello.navi2.NaviComponent

/**
 * The view side of an MVP screen: presenters listen to its lifecycle through Navi.
 */
interface BaseView : NaviComponent
