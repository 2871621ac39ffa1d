/*
 * Shows one stored short video in a ShortVideoFragment, with the toolbar title chosen by
 * StorageType. initView injects the routed "detail_data" bean and "storage_type" int, maps the int
 * to an enum constant, sets the title and loads the fragment. With no matching constant, nothing
 * is titled or loaded.
 */
package com.melnerex.desktop.mvp.view.activity

import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melnerex.client2.models.rsp.ShortVideoRowBean
import com.melnerex.desktop.R
import com.melnerex.desktop.mvp.contract.activity.StorageShortVideoDetailContract
import com.melnerex.desktop.mvp.model.enums.StorageType
import com.melnerex.desktop.mvp.presenter.activity.StorageShortVideoDetailPresenter
import com.melnerex.desktop.mvp.view.fragment.ShortVideoFragment
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.universal.base.BaseMvpActivity

import kotlin.jvm.JvmField

@Route(path = "/view/activity/storage_short_video_detail")
class StorageShortVideoDetailActivity : BaseMvpActivity<StorageShortVideoDetailPresenter>(), StorageShortVideoDetailContract.View {
    /**
     * Read when the fragment is created, so callers must pass detail_data whenever storage_type
     * matches a StorageType, otherwise accessing this lateinit property throws.
     */
    @Autowired(name = "detail_data")
    lateinit var shortVideoRowBean: ShortVideoRowBean
    @Autowired(name = "storage_type")
    @JvmField
    var storageType:Int = -1;
    override fun initView() {
        MixUtils.autoSetStatusBar(findViewById<LinearLayout>(R.id.ll_container))
        // Injection comes before the lookup so that storageType holds the routed value rather than
        // -1.
        ARouter.getInstance().inject(this)
        var targetStorageType:StorageType? = null
        for(type in StorageType.values()){
            if (type.value == storageType){
                targetStorageType = type
                break

            }
        }
        targetStorageType?.let {
            // LocalWallpaper gets the history title, and every other type gets the favorites
            // title.
            if(it == StorageType.LocalWallpaper){
                setToolbarTitle("历史")
            }
            else{
                setToolbarTitle("收藏")
            }
            loadRootFragment(R.id.llContainer,ShortVideoFragment.createStorageShortVideoFragment(shortVideoRowBean, it))

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_short_video_detail
    }

}
