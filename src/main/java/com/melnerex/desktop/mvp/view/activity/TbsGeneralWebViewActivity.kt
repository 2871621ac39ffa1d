/*
 * Shows a web page opened through the router, with url, title and from filled in from route
 * extras. initView attaches the presenter, injects those extras, sets the toolbar title,
 * subscribes to load-error events, hands the web view and this activity to TbsWebViewConnector,
 * loads the url and wires up the click table. Back navigation first steps through web history.
 * When no history is left, a screen opened from the permission route goes to home and finishes
 * only on arrival; any other screen just finishes. The load callbacks drive the progress bar, and
 * onDestroy may request a browse prize before the web view is destroyed.
 */
package com.melnerex.desktop.mvp.view.activity

import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.mvp.contract.activity.TbsGeneralWebViewContract
import com.melnerex.desktop.mvp.presenter.activity.TbsGeneralWebViewPresenter
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.desktop.webview.TbsWebViewConnector
import com.melnerex.universal.base.BaseMvpActivity
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.Log
import com.melnerex.universal.extentions.mainHandler
import kotlinx.android.synthetic.main.activity_tbs_general_web_view.*

@Route(path = "/view/activity/tbs_general_web_view")
class TbsGeneralWebViewActivity  : BaseMvpActivity<TbsGeneralWebViewPresenter>(),
    TbsGeneralWebViewContract.View, View.OnClickListener {

    // Filled from the "url" route extra by ARouter's inject in initView, and null until then; a
    // null value makes initView call finish.
    @JvmField
    @Autowired(name = "url")
    var url: String? = null

    @JvmField
    @Autowired(name = "title")
    var title: String = ""

    // Route extra naming the caller. "/view/activity/permission" sends exits to home, and
    // "SameDayTaskBrowseStrategy" enables the browse prize in onDestroy.
    @JvmField
    @Autowired(name = "from")
    var from:String = ""

    // Set first thing in initView; onDestroy subtracts it from the current time to measure how
    // long the page was open.
    private var enterTime : Long = 0


    // Maps clickable view ids to actions. initView sets this activity as the click listener for
    // every key, and onClick looks up the action by id, so a new entry here wires a new button.
    private val idToClickCallbackMaps :Map<Int,()->Unit> = mapOf(
        R.id.tv_close to {
            if (from == "/view/activity/permission") {
                // Finishing waits for onArrival, so this screen stays open until the home route is
                // reached.
                ARouter.getInstance().build("/view/activity/home")
                    .navigation(this@TbsGeneralWebViewActivity, object : NavCallback() {
                        override fun onArrival(postcard: Postcard?) {
                            finish()
                        }
                    })
            } else {
                finish()
            }
        },
        R.id.img_btn_refresh to {
            web_view.reload()
        }
    )

    override fun initView() {

        enterTime = System.currentTimeMillis()
        mPresenter = TbsGeneralWebViewPresenter()
        mPresenter.attachView(this)

        // Must run before url, title and from are read below; before injection they hold their
        // defaults.
        ARouter.getInstance().inject(this)

        if (url == null) {
            finish()
        }

        MixUtils.autoSetStatusBar(ll_container)

        setToolbarTitle(title)


        // 注册事件订阅
        register()

        TbsWebViewConnector.connect(web_view, this,this)
        web_view?.loadUrl(url)

        for (entry in idToClickCallbackMaps) {
            findViewById<View>(entry.key).setOnClickListener(this)
        }


    }

    override fun onClick(v: View?) {
        if(v == null){
            return
        }

        // A toolbar click follows the same path as onBackPressed: web history first, then home or
        // finish.
        if (v.id == R.id.tool_bar) {
            if (web_view.canGoBack()) {
                web_view.goBack()
            } else {
                if (from == "/view/activity/permission") {
                    ARouter.getInstance().build("/view/activity/home")
                        .navigation(this, object : NavCallback() {
                            override fun onArrival(postcard: Postcard?) {
                                finish()
                            }
                        })
                } else {
                    finish()
                }
            }
        }

        // Runs after the toolbar check; ids with no entry, such as tool_bar, do nothing here.
        idToClickCallbackMaps[v.id]?.invoke()
    }

    override fun getLayoutId(): Int  = R.layout.activity_tbs_general_web_view

    // Unlike the close button, this steps back through web history first; callers other than the
    // permission route get the default back behaviour.
    override fun onBackPressed() {
        if (web_view.canGoBack()) {
            web_view.goBack()
        } else {
            if (from == "/view/activity/permission") {
                ARouter.getInstance().build("/view/activity/home")
                    .navigation(this, object : NavCallback() {
                        override fun onArrival(postcard: Postcard?) {
                            finish()
                        }
                    })
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onLoadStart() {
        progress_bar.visibility = View.VISIBLE
    }

    override fun onLoading(progress: Float) {
        // At exactly 100 the bar hides, but its value is still set; for example 42.7 shows as 42
        // because toInt truncates.
        if (progress == 100f) {
            progress_bar.visibility = View.INVISIBLE
        }
        progress_bar.progress = progress.toInt()
    }

    override fun onLoadEnd(isSuccess: Boolean) {
        progress_bar.visibility = View.INVISIBLE
    }


    override fun onDestroy() {
        // 浏览超过三分钟则领取浏览奖励
        if(from == "SameDayTaskBrowseStrategy"){
            // 180000 ms is three minutes: leaving at enterTime + 180001 qualifies, while leaving
            // at exactly enterTime + 180000 does not.
            if(System.currentTimeMillis() - enterTime > 180000){
                // On the main handler: the lifecycle-bound post runs nothing once the screen is destroyed.
                mainHandler.post {
                    DataManager.getBrowseStrategyPrize()
                }
            }

        }

        // The web view is torn down before the base class's onDestroy runs.
        web_view?.destroy()
        super.onDestroy()
    }
    private fun register(){
        // Observing with this activity as lifecycle owner ties the subscription to the screen;
        // null codes are skipped and any others are only logged.
        LiveEventBus.get()
            .with("tbs_load_error", Int::class.javaObjectType)
            .observe(this, Observer { code ->
                if(code == null){
                    return@Observer
                }
                Log.loge("Tbs Load Error ："+code)
            })
    }


    // Required by the view contract; scrolling triggers nothing here.
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {

    }

}
