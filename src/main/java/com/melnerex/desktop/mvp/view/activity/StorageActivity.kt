/*
 * Shows stored content for one StorageType, chosen by the routed "storage_type" int, inside a
 * WallpaperStoragePagerFragment. initView first injects the route extras, then maps the int to an
 * enum constant and loads the fragment, so injection must stay ahead of the lookup. The delete-all
 * button only broadcasts an event and leaves the deletion to whatever subscribes to that key.
 */
package com.melnerex.desktop.mvp.view.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.yshx.wukong.R
import com.melnerex.desktop.mvp.contract.activity.SettingContract
import com.melnerex.desktop.mvp.model.enums.StorageType
import com.melnerex.desktop.mvp.presenter.activity.SettingPresenter
import com.melnerex.desktop.mvp.view.fragment.WallpaperStoragePagerFragment
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.universal.base.BaseMvpActivity
import com.melnerex.universal.bus.LiveEventBus

import kotlin.jvm.JvmField

@Route(path = "/view/activity/storage")
class StorageActivity : BaseMvpActivity<SettingPresenter>(), SettingContract.View {
    /**
     * Stays -1 when the caller passes no extra, and if no StorageType has the resulting value, no
     * fragment is loaded.
     */
    @Autowired(name = "storage_type")
    @JvmField
    var storageType:Int = -1;
    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){
            R.id.tv_delete_all->{
                LiveEventBus.get().with("delete_all_storage",Boolean::class.java).post(true)
            }
        }
    }
    override fun initView() {
        MixUtils.autoSetStatusBar(findViewById<LinearLayout>(com.melnerex.desktop.R.id.ll_tool_bar_container))
        findViewById<TextView>(com.melnerex.desktop.R.id.tv_delete_all).setOnClickListener(this)
        ARouter.getInstance().inject(this)
        var targetStorageType:StorageType? = null
        // Linear search in which the first constant whose value equals storageType wins, so a
        // route with storage_type 2 selects the constant whose value is 2.
        for(type in StorageType.values()){
            if (type.value == storageType){
                targetStorageType = type
                break

            }
        }
        if(targetStorageType!=null)
        {
            loadRootFragment(R.id.ll_container, WallpaperStoragePagerFragment(targetStorageType))
        }

    }

    override fun getLayoutId(): Int {
        return com.melnerex.desktop.R.layout.activity_storage;
    }
}
