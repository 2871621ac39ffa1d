/*
 * Login screen that offers WeChat and QQ sign-in and then sends the user back to whichever screen
 * asked for the login. A tap on a mapped button runs loginCheck, which may refuse and otherwise
 * shows the loading dialog. ShareUtils.loginOther then hands the platform's user id and token to
 * DataManager. Success leads to jumpToActivity; failure or error clears the session and reloads
 * global settings before dismissing the dialog. initView must run initIntent before any tap,
 * because jumpToActivity routes on the loginCallerType and loginIntent it sets.
 */
package com.melnerex.desktop.mvp.view.activity

import prinotix.client.enums.NoviceUserPriceUnit
import prinotix.client.enums.RewardArticleType
import android.content.Intent
import android.view.View
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.umeng.analytics.MobclickAgent
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.data.constant.UMCode
import com.melnerex.desktop.module.channel.TYPE_NEWS
import com.melnerex.desktop.module.channel.TYPE_VIDEO
import com.melnerex.desktop.module.channel.common.list.detail.InformationDetailActivity
import com.melnerex.desktop.module.utils.UnCheatUtils
import com.melnerex.desktop.mvp.contract.activity.LoginContract
import com.melnerex.desktop.mvp.model.enums.LoginCallerType
import com.melnerex.desktop.mvp.presenter.activity.LoginPresenter
import com.melnerex.desktop.utils.ShareUtils
import com.melnerex.universal.base.BaseMvpActivity
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.NoNullSp
import com.melnerex.universal.extentions.mock
import com.melnerex.universal.extentions.postDelayed
import com.melnerex.universal.extentions.toast
import com.melnerex.universal.widget.LoadDialogView

@Route(path = "/view/activity/login")
class LoginActivity : BaseMvpActivity<LoginPresenter>(), LoginContract.View {

    /**
     * Shared by both login flows: loginCheck shows it, and cancel, failure, error and onDestroy
     * dismiss it; on success it stays up until the activity finishes.
     */
    val loadingDialog = LoadDialogView()
    /**
     * Delegated through NoNullSp under the key "CLICK_WELCOME_PACKET" with default 0L; set to the
     * current time in milliseconds once a novice red-envelope claim returns, whether or not it
     * yielded a result.
     */
    private var clickWelcomePacket by NoNullSp({ "CLICK_WELCOME_PACKET" }, Long::class.javaObjectType, 0L)

    private var loginIntent: Intent? = null
    private var loginCallerType: LoginCallerType? = null
    private var pushJump: String? = null
    private var pushOther: String? = null

    /**
     * View id to handler; initView registers this activity as click listener for every key and
     * onClick dispatches by id, so a new login button needs only an entry here.
     */
    private var idToClickCallbackMaps: Map<Int, () -> Unit> = mapOf<Int, () -> Unit>(
        R.id.login_wechat to { loginWechat() },
        R.id.login_qq to { loginQQ() }
    )

    /**
     * Returns false, without logging or showing the dialog, when UnCheatUtils refuses the login;
     * after a true result every later path of the caller must end by cancelling the dialog or
     * finishing.
     */
    private fun loginCheck(): Boolean {
        if (!UnCheatUtils.checkIsAllowLogin(this, true, true, false)) {
            return false
        }

        MobclickAgent.onEvent(this, UMCode.WETCH_LOGIN_CLICK)
        loadingDialog.show(this)
        return true
    }

    /**
     * Returns at once if loginCheck refuses; otherwise the result arrives asynchronously through
     * the listener below.
     */
    private fun loginWechat() {
        if (!loginCheck()) return
        ShareUtils.loginOther(Wechat.NAME, object : PlatformActionListener {
            override fun onComplete(platform: Platform?, action: Int, data: HashMap<String, Any>?) {
                // Assumes a non-null platform on completion; the stored "userID" and token go to
                // DataManager with an empty third argument, and the callback reports success as a
                // Boolean.
                DataManager.getUserBaseInfoByWX(platform!!.db.get("userID"), platform.db.getToken(), "") {
                    if (it) {
                        MobclickAgent.onEvent(this@LoginActivity, UMCode.WETCH_LOGIN_SUCCES)
                        jumpToActivity()
                    } else {
                        // A rejected login drops any partial session, and the dialog is only
                        // dismissed after global settings have been fetched again, leaving the
                        // screen open for another try.
                        DataManager.clearByLogout()
                        DataManager.getAppGlobalSetting {
                            this@LoginActivity.loadingDialog.cancel()
                        }
                    }
                }
            }

            // A user cancel only dismisses the dialog; unlike onError, no session data is cleared.
            override fun onCancel(platform: Platform?, action: Int) = loadingDialog.cancel()

            override fun onError(platform: Platform?, action: Int, t: Throwable?) {
                DataManager.clearByLogout()
                DataManager.getAppGlobalSetting {
                    this@LoginActivity.loadingDialog.cancel()
                }
            }
        })
    }

    /**
     * Same flow as loginWechat, but with the QQ platform, getUserBaseInfoByQQ and the QQ success
     * event.
     */
    private fun loginQQ() {
        if (!loginCheck()) return
        ShareUtils.loginOther(QQ.NAME, object : PlatformActionListener {
            override fun onComplete(platform: Platform?, action: Int, data: HashMap<String, Any>?) {
                DataManager.getUserBaseInfoByQQ(platform!!.db.get("userID"), platform.db.getToken(), "") {
                    if (it) {
                        MobclickAgent.onEvent(this@LoginActivity, UMCode.QQ_LOGIN_SUCCES)
                        jumpToActivity()
                    } else {
                        DataManager.clearByLogout()
                        DataManager.getAppGlobalSetting {
                            this@LoginActivity.loadingDialog.cancel()
                        }
                    }
                }
            }

            override fun onCancel(platform: Platform?, action: Int) = loadingDialog.cancel()

            override fun onError(platform: Platform?, action: Int, t: Throwable?) {
                DataManager.clearByLogout()
                DataManager.getAppGlobalSetting {
                    this@LoginActivity.loadingDialog.cancel()
                }
            }
        })
    }

    /**
     * Always posts "login_refresh_home" first, then routes by caller type, then finishes; a null
     * caller type skips routing and finishes immediately.
     */
    fun jumpToActivity() {
        LiveEventBus.get().with("login_refresh_home", Boolean::class.java).post(true)
        if (loginCallerType != null) {
            when (loginCallerType!!) {
                // Reopens the detail page from the original intent's extras; a missing "data" or
                // "position" arrives as -1.
                LoginCallerType.NewsDetailPage -> {
                    if (loginIntent != null) {
                        when {
                            // Article rewards pass TYPE_NEWS, everything else TYPE_VIDEO;
                            // "type" must be present or the non-null assertion throws.
                            loginIntent!!.getStringExtra("rewardType") == RewardArticleType.Article.toString() ->
                                InformationDetailActivity.startDetail(
                                    TYPE_NEWS,
                                    loginIntent!!.getStringExtra("type")!!,
                                    loginIntent!!.getLongExtra("data", -1),
                                    loginIntent!!.getIntExtra("position", -1)
                                )

                            else ->
                                InformationDetailActivity.startDetail(
                                    TYPE_VIDEO,
                                    loginIntent!!.getStringExtra("type")!!,
                                    loginIntent!!.getLongExtra("data", -1),
                                    loginIntent!!.getIntExtra("position", -1)
                                )
                        }
                    }
                }

                // Each tab caller posts its tab key on "changeRadio" and then that tab's own
                // refresh event, so the home screen switches tabs before the tab reloads.
                LoginCallerType.InvitedToEarnPage -> {
                    LiveEventBus.get().with("changeRadio", String::class.java).post("invited_to_earn")
                    LiveEventBus.get().with("login_refresh_invite_to_earn", Boolean::class.java).post(true)
                }

                LoginCallerType.TaskCenterPage -> {
                    LiveEventBus.get().with("changeRadio", String::class.java).post("task_center")
                    LiveEventBus.get().with("login_refresh_task_center", Boolean::class.java).post(true)
                }

                LoginCallerType.MinePage -> {
                    LiveEventBus.get().with("changeRadio", String::class.java).post("mine")
                    LiveEventBus.get().with("login_refresh_mine", Boolean::class.java).post(true)
                }

                LoginCallerType.GamePage -> {
                    LiveEventBus.get().with("changeRadio", String::class.java).post("game")
                    LiveEventBus.get().with("login_refresh_game", Boolean::class.java).post(true)
                }

                // Switches to the mine tab, then claims the envelope; a null result finishes at
                // once, otherwise the withdraw screen opens and the activity finishes only once
                // navigation arrives.
                LoginCallerType.WelcomePacket -> {
                    LiveEventBus.get().with("changeRadio", String::class.java).post("mine")
                    LiveEventBus.get().with("login_refresh_mine", Boolean::class.java).post(true)
                    DataManager.receiveNoviceUserRedEnvelope {
                        clickWelcomePacket = System.currentTimeMillis()
                        if (it == null) {
                            finish()
                        } else {
                            ARouter.getInstance()
                                .build("/view/activity/withdraw")
                                .navigation(this@LoginActivity, object : NavCallback() {
                                    override fun onArrival(postcard: Postcard?) {
                                        // Rmb prices are shown as they are; any other unit is
                                        // truncated to whole coins, so 12.7 is shown as 12.
                                        when (it.priceUnit) {
                                            NoviceUserPriceUnit.Rmb -> toast("${it.getPrice}元已到账！")
                                            else -> toast("${it.getPrice.toLong()}金币已到账！")
                                        }
                                        finish()
                                    }
                                })
                        }
                    }
                }

                else -> Unit
            }
        }

        // For WelcomePacket the envelope callback may finish the activity itself; the 5000 ms
        // delayed finish closes it if that has not happened by then.
        when (loginCallerType) {
            LoginCallerType.WelcomePacket -> postDelayed(5000) { finish() }
            else -> finish()
        }
    }

    /**
     * Asserts a non-null launch intent and keeps it for jumpToActivity.
     */
    private fun initIntent() {
        loginIntent = intent
        // The reward floats pass the enum itself, DataManager.isLogin its integer value; an absent
        // extra reads as -1, and an unmatched value leaves the type null, so jumpToActivity skips
        // all routing and just finishes.
        loginCallerType = loginIntent!!.getSerializableExtra("callerType") as? LoginCallerType
            ?: LoginCallerType.values().firstOrNull { it.value == loginIntent!!.getIntExtra("callerType", -1) }
        // Push extras are read here; a missing extra leaves the field null.
        pushJump = loginIntent?.getStringExtra("pushJump")
        pushOther = loginIntent?.getStringExtra("pushOther")
    }

    override fun getLayoutId(): Int = R.layout.activity_login

    /**
     * The order matters: the presenter is attached and the extras are read before the listeners
     * are set, so no click can reach jumpToActivity with an unread caller type.
     */
    override fun initView() {
        mPresenter = LoginPresenter().apply { attachView(this@LoginActivity) }
        initIntent()
        // Every mapped id must exist in activity_login, or findViewById returns null and
        // setOnClickListener throws.
        idToClickCallbackMaps.keys.forEach { findViewById<View>(it).setOnClickListener(this) }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on first creation.
        mock("enterLogin")
    }


    override fun onClick(v: View?) {
        super.onClick(v)
        // Asserts a non-null view; ids without an entry in the map are ignored.
        idToClickCallbackMaps[v!!.id]?.invoke()
    }

    override fun onDestroy() {
        super.onDestroy()
        // On success the dialog is never cancelled explicitly, so finishing the activity reaches
        // this cancel.
        loadingDialog.cancel()
    }
}
