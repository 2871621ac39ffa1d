/*
 * Lets the user bind an inviter's code, or shows the already bound parent user id instead.
 * initView attaches the presenter, then bindCode loads the user's base info. If parentUserId is
 * non-zero, the input becomes a read-only display; otherwise the submit and keyboard listeners are
 * installed and the keyboard is shown. The keyboard GO action and the submit button both go
 * through bindInvitationCode. It rejects blank input, calls DataManager and, on success, reloads
 * base info before switching to the display.
 */
package com.melnerex.desktop.mvp.view.activity

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.mvp.contract.activity.BindingInvitationCodeContract
import com.melnerex.desktop.mvp.presenter.activity.BindingInvitationCodePresenter
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.universal.base.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_binding_invitation_code.*

/**
 * 绑定邀请码
 */
@Route(path = "/view/activity/binding_invitation_code")
class BindingInvitationCodeActivity : BaseMvpActivity<BindingInvitationCodePresenter>(), BindingInvitationCodeContract.View {
    override fun initView() {
        // The presenter is created and attached here, before any other setup in this method.
        mPresenter = BindingInvitationCodePresenter()
        mPresenter.attachView(this)
        MixUtils.autoSetStatusBar(ll_container)
        setToolbarTitle("绑定邀请码")
        bindCode()
    }

    fun showSoftInputFromWindow() {
        et_input_invitation_code.setFocusable(true)
        et_input_invitation_code.setFocusableInTouchMode(true)
        et_input_invitation_code.requestFocus()
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE asks the window to show the keyboard for the focused
        // input field.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    fun bindListener() {
        et_input_invitation_code.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                bindInvitationCode(v.text.toString())
                true
            } else {
                false
            }
        }
        btn_submit.setOnClickListener { bindInvitationCode(et_input_invitation_code.text.toString()) }
    }

    fun hideKeyboard(view: View) {
        val im = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        im.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun bindInvitationCode(code: String) {
        // isBlank rejects empty and whitespace-only input. Other text is sent untrimmed, so " 123
        // " goes to DataManager with its spaces.
        if (code.isBlank()) {
            Toast.makeText(this, "请输入邀请码！", Toast.LENGTH_SHORT).show()
            return
        }
        DataManager.bindInvitationCode(code) {
            // Only a true result acts; false leaves the input unchanged and shows no message.
            if (it) {
                Toast.makeText(this, "绑定成功！", Toast.LENGTH_SHORT).show()
                hideKeyboard(et_input_invitation_code)
                // Base info is fetched again with true, where bindCode passes false, and
                // setMyParentView then reads parentUserId from it.
                DataManager.getUserBaseInfo(true) {
                    setMyParentView()
                }
            }
        }
    }

    fun bindCode() {
        DataManager.getUserBaseInfo(false) {
            // The !! expects userBaseInfo to be set when this callback runs; if it is null, this
            // throws a NullPointerException.
            if (DataManager.userBaseInfo!!.parentUserId != 0L) {
                setMyParentView()
            } else {
                bindListener()
                showSoftInputFromWindow()
            }
        }
    }

    fun setMyParentView() {
        // The submit button is hidden and the input is disabled, with the parent user id shown as
        // the hint.
        btn_submit.visibility = View.GONE
        et_input_invitation_code.hint = "我的师傅：${DataManager.userBaseInfo!!.parentUserId}"
        et_input_invitation_code.isEnabled = false
    }

    override fun getLayoutId(): Int = R.layout.activity_binding_invitation_code
}
