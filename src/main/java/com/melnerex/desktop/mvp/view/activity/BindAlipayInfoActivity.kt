/*
 * Collects the withdrawal payee details (an Alipay account and real name, or just a real name for
 * WeChat) and then either submits a withdrawal or saves the changed details, depending on the
 * routed action type. ARouter injects the routing arguments in initView, which also sets up the
 * screen for action types 1 to 4. A tap on the submit button runs beforeSubmitWithdraw, which
 * checks the input and branches on the action type. Withdrawals go through submit, which picks a
 * DataManager call by withdrawType; submitSuccess opens the result screen. The injected fields are
 * the shared state, and they hold their defaults until injection runs.
 */
package com.melnerex.desktop.mvp.view.activity

import prinotix.client.enums.ThirdPaymentChannel

import android.view.View
import android.widget.Toast

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.wechat.friends.Wechat

import com.abase.util.AbStrUtil
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.mvp.contract.activity.BindAlipayInfoContract
import com.melnerex.desktop.mvp.presenter.activity.BindAlipayInfoPresenter
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.desktop.utils.ShareUtils
import com.melnerex.universal.aspect.annotations.Debounce
import com.melnerex.universal.base.BaseMvpActivity
import com.melnerex.universal.extentions.createCallback
import com.melnerex.universal.widget.LoadDialogView

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.activity_bind_alipay.*

@Route(path = "/view/activity/bind_alipay")
class BindAlipayInfoActivity : BaseMvpActivity<BindAlipayInfoPresenter>(), BindAlipayInfoContract.View {

    // Injected value the account input is compared against: if neither the account nor the name
    // has changed, the save call is skipped.
    @Autowired(name = "alipay_account")
    @JvmField
    var aliPayAccount: String? = null   // 支付宝账号

    // Pre-filled real name. In the WeChat actions (3 and 4), a different name triggers WeChat
    // authorization again.
    @Autowired(name = "alipay_real_name")
    @JvmField
    var aliPayRealName: String? = null    // 支付宝真实姓名

    // A value of 0 counts as missing for the withdraw actions 1 and 3.
    @Autowired(name = "app_withdraw_setting_id")
    @JvmField
    var appWithdrawSettingId: Long = 0

    // Action codes: 1 Alipay withdraw, 2 edit Alipay info, 3 WeChat withdraw, 4 edit WeChat info;
    // -1 means the argument was not passed.
    @Autowired(name = "action_type")
    @JvmField
    var actionType: Int = -1  // 做什么动作：提现？修改提现信息？微信提现？修改微信提现信息

    // 0 selects the activity withdrawal call and 1 the withdrawal application call in submit; -1
    // means it was not passed.
    @Autowired(name = "withdraw_type")
    @JvmField
    var withdrawType: Int = -1   // 判断提现类型：活动提现/提现申请

    // The base class handles the click first; only the submit button is routed further.
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            com.yshx.wukong.R.id.btn_submit_withdraw -> beforeSubmitWithdraw()
        }
    }

    // Reached from both submit branches. The NavCallback finishes this activity once the next
    // screen is reached, so this form is not left behind it.
    private fun submitSuccess() {
        ARouter.getInstance()
                .build("/view/activity/submit_withdraw")
                .navigation(this@BindAlipayInfoActivity, object : NavCallback() {
                    override fun onArrival(postcard: Postcard?) {
                        finish()
                    }
                })
    }

    // Any withdrawType other than 0 or 1 falls through the when, so nothing is sent and the screen
    // stays open.
    fun submit(channel: ThirdPaymentChannel) {
        when (withdrawType) {
            //活动提现
            0 -> {
                DataManager.launchActivityWithdrawal(appWithdrawSettingId, channel) { rsp ->
                    submitSuccess()
                }
            }

            //提现申请
            1 -> {
                // 提交提现申请
                DataManager.submitWithdrawApply(appWithdrawSettingId, channel) { rsp ->
                    submitSuccess()
                }
            }
        }
    }

    // Checks the input in order (account, then name) and shows a toast and returns at the first
    // failure. After that it branches on actionType.
    @Debounce(800)
    private fun beforeSubmitWithdraw() {
        // Stays empty when the account field is hidden, which is the WeChat case. That empty value
        // is then used in the actionType 1 and 2 comparisons.
        var account = ""
        if (et_alipay_account.visibility == View.VISIBLE) {
            account = et_alipay_account.text.toString().trim()
            //判断账号合法性
            if (AbStrUtil.isEmpty(account)) {
                Toast.makeText(this, "账号不能为空", Toast.LENGTH_SHORT).show()
                return
            } else {
                // Accepted if either check passes, so an account that is a phone number or an
                // email both pass.
                if (!AbStrUtil.isMobileNo(account) && !AbStrUtil.isEmail(account)) {
                    Toast.makeText(this, "支付宝账号只能是手机号或邮箱", Toast.LENGTH_SHORT).show()
                    return
                }
            }
        }
        val realName = et_alipay_real_name.text.toString().trim()
        //如果真实姓名为空
        if (AbStrUtil.isEmpty(realName)) {
            Toast.makeText(this, "名字不能为空", Toast.LENGTH_SHORT).show()
            return
        } else {
            //验证是否是中文
            if (!AbStrUtil.isChinese(realName)) {
                Toast.makeText(this, "真实姓名只能是中文", Toast.LENGTH_SHORT).show()
                return
            }
            //判断姓名长度
            val length = AbStrUtil.chineseLength(realName)
            // The range is in chineseLength units, and the toast states it as 2 to 10 characters;
            // a value of 3 or 21 is rejected.
            if (!(length in 4..20)) {
                Toast.makeText(this, "真实姓名是2个字到10个字之间", Toast.LENGTH_SHORT).show()
                return
            }
        }
        if (actionType == 1) {
            // The account info is saved only if it changed; the withdrawal runs only after the
            // save reports true.
            if (account == aliPayAccount && realName == aliPayRealName) {
                // 未做修改
                submit(ThirdPaymentChannel.AliPay)
            } else {
                //账号有修改
                DataManager.setAliPayAccountInfo(this, realName, account, this.createCallback { result ->
                    if (result) {
                        submit(ThirdPaymentChannel.AliPay)
                    }
                })
            }
        } else if (actionType == 2) {
            // The same check as above, but the edit action only saves and closes; it never submits
            // a withdrawal.
            if (account == aliPayAccount && realName == aliPayRealName) {
                // 未做修改
                Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show()
                finish()
            } else {
                //账号有修改
                DataManager.setAliPayAccountInfo(this, realName, account, this.createCallback { result ->
                    if (result) {
                        Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                })
            }
        } else if (actionType == 3) {

            // Only the name is compared here, because the account field plays no part in the
            // WeChat actions.
            if (realName != aliPayRealName) {
                // The dialog is cancelled on every outcome of the login listener below.
                val loadingDialog = LoadDialogView()
                loadingDialog.show(this)
                // 真实名字和绑定的微信真实名字不同，重新获取微信授权
                ShareUtils.loginOther(Wechat.NAME, object : PlatformActionListener {
                    override fun onComplete(platform: Platform?, action: Int, res: HashMap<String, Any?>?) {
                        // The userID stored by the platform is sent as the WeChat account id
                        // together with the new name.
                        val openID = platform!!.db["userID"]
                        DataManager.setWeChatAccountInfo(realName, openID) { result ->
                            if (result) {
                                submit(ThirdPaymentChannel.WeChatPay)
                                loadingDialog.cancel()
                            } else {
                                Toast.makeText(this@BindAlipayInfoActivity, "申请失败，请稍后重试！", Toast.LENGTH_SHORT).show()
                                loadingDialog.cancel()
                            }
                        }
                    }

                    override fun onCancel(platform: Platform?, action: Int) {
                        loadingDialog.cancel()
                        Toast.makeText(this@BindAlipayInfoActivity, "申请失败，请稍后重试！", Toast.LENGTH_SHORT).show()
                    }

                    override fun onError(platform: Platform?, action: Int, error: Throwable?) {
                        // On error, the dialog is dismissed and the toast shown only inside the
                        // getAppGlobalSetting callback, so both wait for that call.
                        DataManager.getAppGlobalSetting {
                            loadingDialog.cancel()
                            Toast.makeText(this@BindAlipayInfoActivity, "申请失败，请稍后重试！", Toast.LENGTH_SHORT).show()
                        }
                    }
                })
            } else {
                // The name is unchanged, so the withdrawal is sent without new authorization.
                submit(ThirdPaymentChannel.WeChatPay)
            }

        } else if (actionType == 4) {

            // The same flow as action 3, but success ends in a "saved" message instead of a
            // withdrawal.
            if (realName != aliPayRealName) {
                val loadingDialog = LoadDialogView()
                loadingDialog.show(this)
                // 真实名字和绑定的微信真实名字不同，重新获取微信授权
                ShareUtils.loginOther(Wechat.NAME, object : PlatformActionListener {
                    override fun onComplete(platform: Platform?, action: Int, res: HashMap<String, Any?>?) {
                        val openID = platform!!.db["userID"]
                        DataManager.setWeChatAccountInfo(realName, openID) { result ->
                            if (result) {
                                Toast.makeText(this@BindAlipayInfoActivity, "修改成功", Toast.LENGTH_SHORT).show()
                                loadingDialog.cancel()
                            } else {
                                loadingDialog.cancel()
                            }
                            // The activity closes after the save callback whether it succeeded or
                            // not; a failure gets no toast.
                            finish()
                        }
                    }

                    override fun onCancel(platform: Platform?, action: Int) {
                        loadingDialog.cancel()
                        Toast.makeText(this@BindAlipayInfoActivity, "修改失败，请稍后重试！", Toast.LENGTH_SHORT).show()
                    }

                    override fun onError(platform: Platform?, action: Int, error: Throwable?) {
                        DataManager.getAppGlobalSetting {
                            loadingDialog.cancel()
                            Toast.makeText(this@BindAlipayInfoActivity, "修改失败，请稍后重试！", Toast.LENGTH_SHORT).show()
                        }
                    }
                })
            } else {
                // Nothing changed, so the change is reported as saved without any call.
                Toast.makeText(this@BindAlipayInfoActivity, "修改成功", Toast.LENGTH_SHORT).show()
                finish()
            }

        }

    }

    override fun getLayoutId(): Int = R.layout.activity_bind_alipay

    override fun initView() {
        MixUtils.autoSetStatusBar(ll_container)
        //获取传递过来的数值
        ARouter.getInstance().inject(this)
        // finish() does not return from initView, so the setup below still runs for the closing
        // activity.
        if (actionType == -1) {
            Toast.makeText(this, "参数为空", Toast.LENGTH_SHORT).show()
            finish()
        }
        // Only actions 1 and 2 make the account field visible here. For 3 and 4, its visibility is
        // left as the layout sets it.
        when (actionType) {
            //提现到支付宝
            1 -> {
                // A withdraw action needs both the setting id and the withdraw type that submit
                // uses.
                if (appWithdrawSettingId == 0L || withdrawType == -1) {
                    Toast.makeText(this, "参数为空", Toast.LENGTH_SHORT).show()
                    finish()
                }

                setToolbarTitle("支付宝提现")
                tv_withdraw_info_title.text = "请输入支付宝提现信息"
                btn_submit_withdraw.text = "立即提现"
                et_alipay_account.visibility = View.VISIBLE
            }

            //改变提现支付宝账号
            2 -> {
                setToolbarTitle("修改支付宝提现信息")
                tv_withdraw_info_title.text = "请输入支付宝提现信息"
                btn_submit_withdraw.text = "确认修改"
                et_alipay_account.visibility = View.VISIBLE
            }

            //提现到微信
            3 -> {
                if (appWithdrawSettingId == 0L || withdrawType == -1) {
                    Toast.makeText(this, "参数为空", Toast.LENGTH_SHORT).show()
                    finish()
                }

                setToolbarTitle("微信提现")
                tv_withdraw_info_title.text = "请输入微信提现信息"
                btn_submit_withdraw.text = "立即提现"
            }

            //改变提现微信账号
            4 -> {
                setToolbarTitle("修改微信提现信息")
                tv_withdraw_info_title.text = "请输入微信提现信息"
                btn_submit_withdraw.text = "确认修改"
            }
        }
        btn_submit_withdraw.setOnClickListener(this)
        // The inputs are filled only with non-blank values, so the layout's empty fields stay as
        // they are otherwise.
        if (!aliPayRealName.isNullOrBlank()) {
            et_alipay_real_name.setText(aliPayRealName)
        }
        if (!aliPayAccount.isNullOrBlank()) {
            et_alipay_account.setText(aliPayAccount)
        }
    }

}
