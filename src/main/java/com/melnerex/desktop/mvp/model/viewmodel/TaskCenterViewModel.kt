/*
 * Keeps one page's three task lists as LiveData holders, each typed by a bean class nested in
 * TaskCenterPresenter.
 */
package com.melnerex.desktop.mvp.model.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melnerex.desktop.mvp.presenter.fragment.TaskCenterPresenter

/**
 * ViewModel 对某个页面所有数据进行管理
 */
class TaskCenterViewModel : ViewModel() {

    /**
     *  今日任务列表
     */
    val todayTaskListBeans by lazy {
        // Created on first access; every later read returns the same holder, so observers and
        // writers share it.
        MutableLiveData<TaskCenterPresenter.TodayTaskListBeans>()
    }

    /**
     *  更多任务列表
     */
    val todayMoreTaskListBeans by lazy {
        MutableLiveData<TaskCenterPresenter.TodayMoreTaskListBeans>()
    }

    /**
     *  指示任务列表
     */
    val indicateGridBeans by lazy {
        MutableLiveData<TaskCenterPresenter.IndicateGridBeans>()
    }

}
