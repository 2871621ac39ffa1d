/*
 * Saves an edited education. It sends the activity's education along with the stored job, hobby,
 * birthday and sex through DataManager.prefectUserInformation, with bindData as the callback. It
 * then closes dialog4 and sets isClick.
 */
package com.melnerex.desktop.mvp.view.activity

import prinotix.client.enums.UserSexType
import android.view.View
import com.melnerex.desktop.data.DataManager

internal class EducationSaveClick(private val outer: EditProfileActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // Each !! throws if that stored value is null, and valueOf throws if userSex matches no
        // UserSexType constant.
        DataManager.prefectUserInformation(
            outer.userJob!!,
            outer.education,
            outer.userHobby!!,
            outer.userBirthday!!,
            UserSexType.valueOf(outer.userSex!!)
        ) { outer.bindData() }
        if (outer.dialog4 != null) {
            outer.dialog4!!.cancel()
        }
        outer.isClick = true
    }
}
