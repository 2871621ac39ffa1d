/*
 * Shows a short-video grid for one row bean passed in through routing. `initView` first injects
 * the intent extras through ARouter, then sets the toolbar title and loads a grid
 * `ShortVideoFragment` into `llContainer`.
 */
package com.melnerex.desktop.mvp.view.activity

import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melnerex.client2.models.rsp.ShortVideoRowBean
import com.melnerex.desktop.R
import com.melnerex.desktop.mvp.contract.activity.ShortVideoDetailContract
import com.melnerex.desktop.mvp.presenter.activity.ShortVideoDetailPresenter
import com.melnerex.desktop.mvp.view.fragment.ShortVideoFragment
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.universal.base.BaseMvpActivity
import kotlin.jvm.JvmField

@Route(path = "/view/activity/short_video_detail")
class ShortVideoDetailActivity : BaseMvpActivity<ShortVideoDetailPresenter>(),
    ShortVideoDetailContract.View {
    override fun initView() {
        val container:LinearLayout? = findViewById(R.id.ll_container)
        MixUtils.autoSetStatusBar(container)
        // Injection must come before `title` and `shortVideoRowBean` are read, or the lateinit
        // access throws and the title stays "".
        ARouter.getInstance().inject(this)
        setToolbarTitle(title)
        // The fragment's second argument is 0 only when the title is exactly "发现"; any other
        // title, including the default "", gives 1.
        loadRootFragment(
            R.id.llContainer,
            ShortVideoFragment.createGridShortVideoFragment(
                shortVideoRowBean,
                if (title != "发现") 1 else 0
            )
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_short_video_detail
    }

    @Autowired(name = "detail_data")
    lateinit var shortVideoRowBean: ShortVideoRowBean

    @Autowired(name = "title")
    @JvmField
    var title: String = ""
}
