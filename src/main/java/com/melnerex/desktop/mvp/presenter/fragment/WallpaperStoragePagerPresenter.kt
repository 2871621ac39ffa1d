package com.melnerex.desktop.mvp.presenter.fragment

import com.melnerex.desktop.mvp.contract.fragment.WallpaperStoragePagerContract
import com.melnerex.universal.base.BasePresenter

/**
 * 收藏
 */
class WallpaperStoragePagerPresenter : BasePresenter<WallpaperStoragePagerContract.View>(), WallpaperStoragePagerContract.Presenter {

}
