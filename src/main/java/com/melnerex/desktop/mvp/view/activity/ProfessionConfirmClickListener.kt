/*
 * Handles the profession dialog's confirm tap. It sends the stored profession, education, hobby,
 * birthday and sex to DataManager with bindData as the callback, then closes dialog5.
 */
package com.melnerex.desktop.mvp.view.activity

import prinotix.client.enums.UserSexType
import android.view.View
import com.melnerex.desktop.data.DataManager

class ProfessionConfirmClickListener(private val outer: EditProfileActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // userSex must already hold the exact name of a UserSexType constant, or valueOf throws.
        DataManager.prefectUserInformation(
            outer.profession,
            outer.userEducationBackground!!,
            outer.userHobby!!,
            outer.userBirthday!!,
            UserSexType.valueOf(outer.userSex!!)
        ) {
            outer.bindData()
        }
        outer.dialog5?.cancel()
        outer.isClick = true
    }
}
