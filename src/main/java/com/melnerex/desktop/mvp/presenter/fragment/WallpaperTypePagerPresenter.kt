package com.melnerex.desktop.mvp.presenter.fragment

import com.melnerex.desktop.mvp.contract.fragment.WallpaperTypePagerContract
import com.melnerex.universal.base.BasePresenter

/**
 * 壁纸
 */
class WallpaperTypePagerPresenter : BasePresenter<WallpaperTypePagerContract.View>(), WallpaperTypePagerContract.Presenter {

}
