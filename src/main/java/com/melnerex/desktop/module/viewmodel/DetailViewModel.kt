/*
 * Shares a Long id and an Int position as observable LiveData held by one ViewModel.
 */
package com.melnerex.desktop.module.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DetailViewModel : ViewModel() {

    /**
     * Created on first access and holds no value until one is set.
     */
    val idData: MutableLiveData<Long> by lazy {
        MutableLiveData<Long>()
    }

    val positionData: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }
}
