/*
 * Declares empty Presenter and Model; View handles OnTabSelectListener tab selection and ViewPager
 * page-change events alongside BaseView.
 */
package com.melnerex.desktop.mvp.contract.fragment

import androidx.viewpager.widget.ViewPager

import com.melnerex.mytab.listener.OnTabSelectListener
import com.melnerex.universal.base.BaseView

interface WallpaperStoragePagerContract {
    interface View : BaseView, OnTabSelectListener, ViewPager.OnPageChangeListener
    interface Presenter
    interface Model
}
