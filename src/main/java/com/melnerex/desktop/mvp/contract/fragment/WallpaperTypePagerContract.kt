/*
 * Declares empty Presenter and Model; View receives OnTabSelectListener tab selections and
 * ViewPager page-change events besides BaseView.
 */
package com.melnerex.desktop.mvp.contract.fragment

import androidx.viewpager.widget.ViewPager

import com.melnerex.mytab.listener.OnTabSelectListener
import com.melnerex.universal.base.BaseView

interface WallpaperTypePagerContract {
    interface View : BaseView, OnTabSelectListener, ViewPager.OnPageChangeListener
    interface Presenter
    interface Model
}
