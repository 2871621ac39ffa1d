/*
 * A settings screen that maps each clickable view id to a private handler. `initView` creates and
 * attaches the presenter, adjusts the status bar, sets the toolbar title and registers the
 * activity as click listener for every id in the map. `onClick` then looks the clicked id up and
 * runs its handler, which checks for updates, opens a static page or logs out. The map is built
 * when the activity is constructed, so it is ready before `initView` iterates it.
 */
package com.melnerex.desktop.mvp.view.activity

import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.melnerex.desktop.R
import com.melnerex.desktop.control.UpdateControl
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.mvp.contract.activity.SettingContract
import com.melnerex.desktop.mvp.model.enums.StaticPageKey
import com.melnerex.desktop.mvp.presenter.activity.SettingPresenter
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.universal.base.BaseMvpActivity
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.createCallbackNoParams
import com.melnerex.universal.extentions.mock
import com.melnerex.universal.extentions.toast

@Route(path = "/view/activity/setting")
class SettingActivity : BaseMvpActivity<SettingPresenter>(), SettingContract.View {
    override fun onClick(v: View?) {
        super.onClick(v)
        // `v!!` throws if a null view arrives, and an id with no entry in the map does nothing.
        idToClickCallbackMaps[v!!.id]?.invoke()
    }

    /**
     * The keys serve as both the dispatch table and the list of views wired up in `initView`, so
     * each id must exist in `activity_setting`; otherwise calling `setOnClickListener` on the
     * missing view throws.
     */
    private var idToClickCallbackMaps = mapOf<Int, () -> Unit>(
        R.id.iv_check_update to {
            checkUpdate()
        },
        R.id.iv_user_agreement to {
            userAgreement()
        },
        R.id.iv_privacy_agreement to {
            privacyAgreement()
        },
        R.id.iv_about_us to {
            aboutUs()
        },
        R.id.iv_binding_phone to {
            bindingPhone()
        },
        R.id.btn_logout to {
            logout()
        },
        R.id.iv_delete_account to {
            deleteAccount()
        }
    )

    private fun checkUpdate() {
        // The toast appears only when `checkUpdate` returns false, and it appends the current
        // version name.
        if (!UpdateControl.checkUpdate(this, true)) {
            toast("已是最新版本" + MixUtils.getAppVersionName(this))
        }
    }


    private fun userAgreement() {
        MixUtils.gotoStaticPage(StaticPageKey.UserAgreement)
    }

    private fun privacyAgreement() {
        MixUtils.gotoStaticPage(StaticPageKey.PrivacyAgreement)
    }

    private fun aboutUs() {
        MixUtils.gotoStaticPage(StaticPageKey.AboutUs)
    }
    private fun bindingPhone() {

    }


    private fun deleteAccount() {
        MixUtils.gotoStaticPage(StaticPageKey.DeleteAccount)
    }

    private fun logout() {
        // Logout runs only when `isLogin` returns true. After `loginOut` calls back, it posts
        // "news" on the "changeRadio" bus and finishes this screen.
        if (DataManager.isLogin(null,null,null, true)) {

                mock("clickLoginOut")

            (DataManager.loginOut(
                this.createCallbackNoParams(
                    callback = {
                        LiveEventBus.get().with("changeRadio", String::class.java).post("news")
                        this.finish()
                    }
                )))
        }

    }

    override fun initView() {
        mPresenter = SettingPresenter().apply { attachView(this@SettingActivity) }
        val container:LinearLayout? = findViewById(R.id.ll_container)
        MixUtils.autoSetStatusBar(container)
        setToolbarTitle("设置")
        // Each map key gets this activity as its listener, so an entry added to the map needs no
        // other wiring.
        for (mutableEntry in idToClickCallbackMaps) {
            findViewById<View>(mutableEntry.key).setOnClickListener(this)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

}
