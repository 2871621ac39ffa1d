/*
 * Shows a grid list for one wallpaper type and category id, with the screen title, type and id
 * taken from intent extras. initView creates and attaches the presenter, injects the extras, maps
 * the raw type to a WallpaperType, and then loads a GridListFragment into fl_container.
 */
package com.melnerex.desktop.mvp.view.activity

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melnerex.desktop.R
import com.melnerex.desktop.mvp.contract.activity.ClassifyDetailContract
import com.melnerex.desktop.mvp.model.enums.WallpaperType
import com.melnerex.desktop.mvp.presenter.activity.ClassifyDetailPresenter
import com.melnerex.desktop.mvp.view.fragment.GridListFragment
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.universal.base.BaseMvpActivity
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_classify_detail.*

/**
 * 分类详情
 */
@Route(path = "/view/activity/classify_detail")
class ClassifyDetailActivity : BaseMvpActivity<ClassifyDetailPresenter>(), ClassifyDetailContract.View {

    @Autowired(name = "detail_type")
    @JvmField
    var detailType: Int = -1

    @Autowired(name = "detail_type_id")
    @JvmField
    var detailTypeId: Int = -1

    @Autowired(name = "detail_name")
    @JvmField
    var detailName: String = ""

    override fun initView() {

        mPresenter = ClassifyDetailPresenter()
        mPresenter.attachView(this)

        MixUtils.autoSetStatusBar(ll_container)

        // This must run before detailName and detailType are used. Without it, the title would be
        // empty and the type would stay at -1.
        ARouter.getInstance().inject(this)

        setToolbarTitle(detailName)

        // 未匹配到的类型按动态壁纸处理
        val detailTypeFormat: WallpaperType
        // For example, detailType left at -1, or any number that no WallpaperType value matches,
        // resolves to Dynamic.
        detailTypeFormat = WallpaperType.values().firstOrNull { it.value == detailType } ?: WallpaperType.Dynamic

        loadRootFragment(
            R.id.fl_container,
            GridListFragment(GridListFragment.GridListTypeData(detailTypeFormat, detailTypeId, null))
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_classify_detail
    }
}
