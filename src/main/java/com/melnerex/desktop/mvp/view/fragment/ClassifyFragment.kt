/*
 * Shows a grid of short-video categories for one wallpaper type, with an ad banner above it, and
 * opens a category's detail screen when a cell is tapped. The type comes from the secondary
 * constructor or, after recreation, from the saved state restored in onCreate. initView reads the
 * categories from GlobalSetting into bean lists. initGridLayout then builds one view per bean and
 * copies each view's id back into its bean, so onClick can find the tapped bean's callback by view
 * id. The banner follows the fragment's lifecycle through resume, pause and destroy.
 */
package com.melnerex.desktop.mvp.view.fragment

import prinotix.client.enums.AdveringSpaceName
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.gridlayout.widget.GridLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.melnerex.desktop.R
import com.melnerex.desktop.data.GlobalSetting
import com.melnerex.desktop.mvp.contract.fragment.ClassifyDetailContract
import com.melnerex.desktop.mvp.model.enums.WallpaperType
import com.melnerex.desktop.mvp.presenter.fragment.ClassifyDetailPresenter
import com.melnerex.desktop.mvp.view.control.GridLayoutItemControl
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.desktop.widget.AdBanner
import com.melnerex.universal.base.BaseMvpFragment
import com.melnerex.universal.extentions.dp2px
import com.melnerex.universal.extentions.screenWidth
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.utils.AbViewUtil

class ClassifyFragment() : BaseMvpFragment<ClassifyDetailPresenter>(), ClassifyDetailContract.View {

    /**
     * Null when the no-arg constructor is used, until onCreate restores it from the saved bundle.
     */
    private var detailType: WallpaperType? = null

    private val gridBeans0 = arrayListOf<GridLayoutItemControl.UrlGridBean>()
    private val gridBeans1 = arrayListOf<GridLayoutItemControl.UrlGridBean>()

    private var banner: AdBanner? = null
    /**
     * Stores the type before any lifecycle method runs, so initView and initBanner can branch on
     * it.
     */
    constructor(detailType: WallpaperType) : this() {
        this.detailType = detailType
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // firstOrNull leaves the type null if the saved int matches no WallpaperType value.
            detailType = WallpaperType.values().firstOrNull { it.value == savedInstanceState.getInt("detailType") }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("detailType", detailType!!.value)
        super.onSaveInstanceState(outState)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.grid_layout_other_item -> {
                ARouter.getInstance()
                        .build("/view/activity/classify_detail")
                        .withInt("detail_type", detailType!!.value)
                        .withString("detail_name","其他分类")
                        .navigation()
            }
        }
        // Grid cells are matched by comparing the clicked view id with the ids that initGridLayout
        // wrote into gridBeans0.
        when (detailType!!) {
            WallpaperType.Dynamic -> when (v?.id) {
                in gridBeans0.map { bean -> bean.id } -> gridBeans0.first { it.id == v?.id }.callback?.invoke()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_classify
    }

    override fun initView() {
        MixUtils.autoSetTabBar(rootView = view)

        mPresenter = ClassifyDetailPresenter()
        mPresenter!!.attachView(this)

        initBanner()

        // Both lists get one bean per category, in the same order; each callback captures that
        // category's id and name.
        GlobalSetting.bean!!.shortVideoCategories.forEach { bean ->
            gridBeans0.add(GridLayoutItemControl.UrlGridBean(bean.name, bean.coverImgUrl, callback = { jumpToDetailActivity(bean.id, bean.name) }))
            gridBeans1.add(GridLayoutItemControl.UrlGridBean(bean.name, bean.coverImgUrl, callback = { jumpToDetailActivity(bean.id, bean.name) }))
        }

        // Only the Dynamic type builds a grid; a null type leaves the layout empty.
        when (detailType) {
            WallpaperType.Dynamic -> initGridLayout(gridBeans0)
            null -> {}
        }
    }

    /**
     * Needs both the view and a top activity, so it can only run from initView, after the layout
     * is inflated.
     */
    private fun initBanner() {
        val topActivity = ActivityStackManager.topActivity!!
        banner = AdBanner(
                activity = topActivity,
                container = view!!.findViewById<LinearLayout>(R.id.fl_banner),
                position = AdveringSpaceName.ClassifyDynamicPageBanner,
                width = AbViewUtil.px2dp(activity, screenWidth.toFloat()),
                height = 150.toFloat()
        )
        when (detailType) {
            WallpaperType.Dynamic -> {
                banner!!.load()
            }
            null -> {}
        }

    }

    /**
     * 跳转到分类详情
     *
     * @param id 类型id
     */
    private fun jumpToDetailActivity(id: Int, name: String) {
        // Returns without navigating if the type was never set or restored.
        when (detailType ?: return) {
            WallpaperType.Dynamic -> {
                ARouter.getInstance()
                        .build("/view/activity/classify_detail")
                        .withInt("detail_type", WallpaperType.Dynamic.value)
                        .withInt("detail_type_id", id)
                        .withString("detail_name", name)
                        .navigation()
            }
        }


    }

    /**
     * Rebuilds the grid from scratch, using at most four columns.
     */
    private fun initGridLayout(gridBeans: ArrayList<GridLayoutItemControl.UrlGridBean>) {
        view!!.findViewById<GridLayout>(R.id.classify_grid_layout).removeAllViews()
        // Fewer than four beans fit in a single row, e.g. 3 beans give 1 row of 3 columns.
        // Otherwise rows are size / 4 + 1, e.g. 9 beans give 3 rows of 4 and 8 beans also give 3
        // rows, the last one empty.
        if (gridBeans.size < 4) {
            view!!.findViewById<GridLayout>(R.id.classify_grid_layout).rowCount = 1
            view!!.findViewById<GridLayout>(R.id.classify_grid_layout).columnCount = gridBeans.size
        } else {
            view!!.findViewById<GridLayout>(R.id.classify_grid_layout).rowCount = gridBeans.size / 4 + 1
            view!!.findViewById<GridLayout>(R.id.classify_grid_layout).columnCount = 4
        }

        // Counts from 1, giving the resource names grid_layout_item1, grid_layout_item2 and so on.
        var id = 0
        for (i in gridBeans.indices) {
            id++
            GridLayoutItemControl.createGridLayoutItem(
                    activity = activity!!,
                    gridLayout = view!!.findViewById<GridLayout>(R.id.classify_grid_layout),
                    name = gridBeans[i].name,
                    sourceUrl = gridBeans[i].sourceUrl,
                    row = i / view!!.findViewById<GridLayout>(R.id.classify_grid_layout).columnCount,
                    column = i - view!!.findViewById<GridLayout>(R.id.classify_grid_layout).columnCount * (i / view!!.findViewById<GridLayout>(R.id.classify_grid_layout).columnCount),
                    containerMarginTop = 10f,
                    imageMarginTop = 5f,
                    imageWidth = 75f,
                    imageHeight = 75f,
                    textMarginTop = 5f,
                    textColor = "#000000",
                    textSize = 15f
            )
                    .apply {
                        setOnClickListener(this@ClassifyFragment)
                        // getIdentifier looks up the id resource by name at runtime; it yields 0
                        // if no such resource exists.
                        this.id = this@ClassifyFragment.resources.getIdentifier("grid_layout_item$id", "id", activity!!.packageName)
                        // Writing the id back lets onClick map a tapped view to this bean.
                        gridBeans[i].id = this.id
                    }

        }
    }

    /**
     * Adds a fixed-label cell that opens the detail screen without a category id, through the
     * grid_layout_other_item branch of onClick.
     */
    private fun createOther() {
        val layout = createLinearLayoutContainer()
        layout.addView(TextView(activity).apply {
            layoutParams = LinearLayout.LayoutParams(75f.dp2px(), 75f.dp2px()).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                setMargins(0, 5f.dp2px(), 0, 0)
            }
            gravity = Gravity.CENTER
            text = "其他分类"
            setTextColor(Color.parseColor("#FFFFFF"))
            setBackgroundResource(R.drawable.shape_rect_other_classify)
        })
        layout.setOnClickListener(this)
        layout.id = R.id.grid_layout_other_item
        // Placed at column 0 of the last row; with 8 beans that is row 2, the row initGridLayout
        // leaves empty.
        view!!.findViewById<GridLayout>(R.id.classify_grid_layout).addView(layout,
                createGridLayoutParams(view!!.findViewById<GridLayout>(R.id.classify_grid_layout).rowCount - 1, 0)
        )
    }

    private fun createLinearLayoutContainer(): LinearLayout = LinearLayout(activity).apply {
        layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayout.VERTICAL
    }

    /**
     * The 1f weights let rows and columns share extra space evenly.
     */
    private fun createGridLayoutParams(row: Int, column: Int): GridLayout.LayoutParams {
        val rowSpec = GridLayout.spec(row, 1f)
        val columnSpec = GridLayout.spec(column, 1f)
        return GridLayout.LayoutParams(rowSpec, columnSpec).also {
            it.setMargins(0, 5f.dp2px(), 0, 0)
        }
    }

    /**
     * Resumes the banner whenever the fragment becomes visible to the user.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        banner?.resume()
    }

    override fun onPause() {
        super.onPause()
        banner?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        banner?.destroy()
    }

}
