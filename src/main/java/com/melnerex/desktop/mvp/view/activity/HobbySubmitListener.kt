/*
 * Submits only an updated hobby list from dialog3, reusing the job, education, birthday and sex
 * already stored on EditProfileActivity, and refreshes the view through bindData when DataManager
 * calls back.
 */
package com.melnerex.desktop.mvp.view.activity

import prinotix.client.enums.UserSexType
import android.view.View
import com.abase.util.Tools
import com.melnerex.desktop.data.DataManager
import com.melnerex.universal.utils.NoDoubleClickUtils

internal class HobbySubmitListener(private val activity: EditProfileActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (!NoDoubleClickUtils.isDoubleClick()) {
            if (activity.hobbySum < 3) {
                Tools.showTip(activity, "请至少选择3项！")
            } else {
                // Join the chosen hobbies with commas, then drop the trailing one
                var i = 0
                val l = activity.hobbys.size
                while (i < l) {
                    activity.hobby = activity.hobby + activity.hobbys[i] + ","
                    i++
                }
                activity.hobby = activity.hobby.substring(0, activity.hobby.length - 1)
                activity.dialog3?.cancel()
                activity.isClick = true

                // Each !! throws NullPointerException if that stored field is null, and userSex
                // goes to valueOf unmapped, so it must already be a UserSexType constant name.
                DataManager.prefectUserInformation(activity.userJob!!, activity.userEducationBackground!!, activity.hobby, activity.userBirthday!!, UserSexType.valueOf(activity.userSex!!)) {
                    activity.bindData()
                }
            }
        }
    }

}
