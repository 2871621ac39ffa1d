/*
 * Holds a grid list fragment's type data as observable LiveData.
 */
package com.melnerex.desktop.mvp.model.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melnerex.desktop.mvp.view.fragment.GridListFragment

/**
 * gridlist的vm
 * */
class GridListViewModel : ViewModel() {
    /**
     * Created lazily on first access and starts with no value.
     */
    val typeData by lazy { MutableLiveData<GridListFragment.GridListTypeData>() }
}
