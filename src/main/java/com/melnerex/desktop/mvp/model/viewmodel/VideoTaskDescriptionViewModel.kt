/*
 * Keeps a video task page's grid data in one LiveData holder, created lazily on first read and
 * then reused for this ViewModel's life.
 */
package com.melnerex.desktop.mvp.model.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melnerex.desktop.mvp.presenter.activity.VideoTaskDescriptionPresenter

/**
 * ViewModel 对某个页面所有数据进行管理
 */
class VideoTaskDescriptionViewModel : ViewModel() {

    /**
     *  视频任务信息
     */
    val videoTaskGridBeans by lazy {
        MutableLiveData<VideoTaskDescriptionPresenter.VideoTaskGridBeans>()
    }

}
