/*
 * A function object that refreshes the activity by calling bindData.
 */
package com.melnerex.desktop.mvp.view.activity

internal class ProfessionBindDataCallback(private val activity: EditProfileActivity) : () -> Unit {
    override fun invoke() {
        activity.bindData()
    }
}
