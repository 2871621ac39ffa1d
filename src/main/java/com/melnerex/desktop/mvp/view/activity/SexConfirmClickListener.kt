/*
 * Handles the sex dialog's confirm tap. It turns the chosen label into a UserSexType name, closes
 * dialog1 and sets isClick. It then resubmits the profile with the other stored fields and
 * bindData as the callback.
 */
package com.melnerex.desktop.mvp.view.activity

import prinotix.client.enums.UserSexType
import android.view.View
import com.melnerex.desktop.data.DataManager

class SexConfirmClickListener(val outer: EditProfileActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Map the displayed label to the UserSexType constant name
        if (outer.sex == "男") {
            outer.sex = "Male"
        } else if (outer.sex == "女") {
            outer.sex = "Female"
        }
        outer.dialog1?.cancel()
        outer.isClick = true
        // A sex value other than the two labels is passed on unchanged, so it must already be Male
        // or Female or valueOf throws.
        DataManager.prefectUserInformation(
            outer.userJob!!,
            outer.userEducationBackground!!,
            outer.userHobby!!,
            outer.userBirthday!!,
            UserSexType.valueOf(outer.sex),
            SexConfirmBindDataAction(this)
        )
    }
}
