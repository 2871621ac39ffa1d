/*
 * Makes sure the user's basic profile is complete before withdrawing. If it is, the subject
 * completes with true; otherwise the profile editor opens with a toast and the subject completes
 * with false.
 */
package com.melnerex.desktop.mvp.view.activity

import prinotix.client.enums.UserSexType
import com.alibaba.android.arouter.launcher.ARouter
import com.melnerex.desktop.data.DataManager
import com.melnerex.universal.extentions.toast
import io.reactivex.subjects.SingleSubject

internal class CheckTypeAction(private val subject: SingleSubject<Boolean>): () -> Unit {

    //检测用户类型，如果没有设置出生年月等信息，直接提示并跳转至设置基本信息
    override fun invoke() {
        with(DataManager.userBaseInfo){
            // If userBaseInfo is null, every safe call yields null, so the first check already
            // sends the user to the editor.
            if(this?.userBirthday.isNullOrEmpty() ||
                this?.userHobby.isNullOrEmpty() ||
                this?.userSex == UserSexType.Unknown ||
                this?.userJob.isNullOrEmpty()
                || this?.userEducationBackground.isNullOrEmpty()){
                ARouter.getInstance().build("/view/activity/edit_profile").navigation()
                toast("请完善基本资料后，再提现")
                subject.onSuccess(false)
            }
            else{
                subject.onSuccess(true)
            }
        }
    }
}
