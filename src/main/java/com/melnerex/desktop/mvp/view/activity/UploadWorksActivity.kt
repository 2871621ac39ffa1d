/*
 * Shows an upload-works screen where both the image and the submit button only show a development
 * warning. initView fits the status bar, attaches a new presenter, sets the title and registers
 * this activity as the click listener for both views. onClick calls the base handler first, then
 * dispatches on the view id.
 */
package com.melnerex.desktop.mvp.view.activity

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.yshx.wukong.R
import com.melnerex.desktop.mvp.contract.activity.UploadWorksContract
import com.melnerex.desktop.mvp.presenter.activity.UploadWorksPresenter
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.universal.base.BaseMvpActivity
import com.melnerex.universal.extentions.showDevelopmentWarning
import kotlinx.android.synthetic.main.activity_upload_works.*

@Route(path = "/view/activity/upload_works")
class UploadWorksActivity : BaseMvpActivity<UploadWorksPresenter>(), UploadWorksContract.View{

    override fun initView() {
        MixUtils.autoSetStatusBar(ll_tool_bar_container)
        mPresenter = UploadWorksPresenter()
        mPresenter.attachView(this)
        setToolbarTitle("上传作品")
        iv_upload_works.setOnClickListener(this)
        btn_submit_upload.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){
            R.id.iv_upload_works -> {
                showDevelopmentWarning()
            }
            R.id.btn_submit_upload -> showDevelopmentWarning()
        }
    }

    // The layout comes from com.melnerex.desktop.R, while the click ids come from the imported
    // com.yshx.wukong.R, so both classes must define these resources.
    override fun getLayoutId(): Int = com.melnerex.desktop.R.layout.activity_upload_works

}
