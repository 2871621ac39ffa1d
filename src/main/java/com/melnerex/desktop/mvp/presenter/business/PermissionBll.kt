/*
 * Requests the location, phone-state and storage permissions for an activity and runs a callback
 * once all of them are granted. checkPermissions reads each per-permission result from
 * PermissionChecker against flags shared across one request. A denial that allows a rationale
 * shows one dialog, with its text taken from permissionModels, and confirming that dialog repeats
 * the whole request. A denial without a rationale shows a toast and opens the app's system
 * settings page.
 */
package com.melnerex.desktop.mvp.presenter.business

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import com.melnerex.universal.extentions.loge
import com.melnerex.universal.extentions.toast
import com.melnerex.universal.permission.PermissionChecker

object PermissionBll {
    /**
     * Maps each requested permission to its dialog text; both location permissions share the same
     * text.
     */
    private val permissionModels = arrayOf(
        PermissionModel(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            "用户您好，我们需要读写您的存储卡，以方便我们临时保存一些数据"
        ),
        PermissionModel(
            Manifest.permission.READ_PHONE_STATE,
            "用户您好，我们需要访问您的手机状态，以确定这不是来自于机器人"
        ),
        PermissionModel(
            Manifest.permission.ACCESS_FINE_LOCATION,
            "用户您好，我们需要访问您的位置信息，以确定这不是来自于机器人"
        ),
        PermissionModel(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            "用户您好，我们需要访问您的位置信息，以确定这不是来自于机器人"
        )
    )

    class PermissionModel(var permission: String?, var explain: String)

    /**
     * Returns the explain text of the first matching model, or null if none matches, which leaves
     * the dialog without a message.
     */
    private fun findPermissionExplain(permission: String): String? {
        return permissionModels.find {
            return@find it.permission == permission
        }?.explain
    }

    /**
     * Opens the system app-details screen for this package and returns true; if starting it
     * throws, it logs the error and returns false.
     */
    private fun openAppPermissionSetting(activity: FragmentActivity): Boolean {
        try {
            val localIntent = Intent(
                "android.settings.APPLICATION_DETAILS_SETTINGS",
                Uri.parse("package:${activity.packageName}")
            )
            localIntent.addCategory(Intent.CATEGORY_DEFAULT)
            ActivityCompat.startActivityForResult(activity, localIntent, 10000, null)
            return true
        } catch (ex: Throwable) {
            ex.loge()
        }
        return false
    }

    fun checkPermissions(activity: FragmentActivity, afterAllGranted: () -> Unit) {
        // These flags are shared by every result of one request, so an earlier denial stops the
        // final callback and at most one dialog appears.
        var allGranted = true
        var rationaleShown = false
        PermissionChecker.attach(activity)
            .request(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .forEach { singleCallback ->
                singleCallback.also {
                    if (it.granted) {
                        // afterAllGranted fires only on the last result, and only if every result
                        // is granted.
                        if (it.isLast && allGranted) afterAllGranted()
                    } else {
                        allGranted = false
                        if (it.shouldShowRequestPermissionRationale) {
                            // Later denials that also allow a rationale are skipped, so only the
                            // first one shows a dialog.
                            if (rationaleShown) return@also
                            rationaleShown = true
                            // Confirming calls checkPermissions again from scratch, which starts
                            // over with fresh flags.
                            AlertDialog.Builder(activity).setTitle("权限申请")
                                .setMessage(findPermissionExplain(it.name))
                                .setPositiveButton("确定") { _, _ ->
                                    checkPermissions(activity, afterAllGranted)
                                }
                                .show()
                        } else {
                            // Each denial without a rationale shows this toast and opens settings,
                            // and the Boolean returned by openAppPermissionSetting is not used.
                            toast("部分权限被拒绝获取，将会影响后续功能的使用，建议重新打开")
                            openAppPermissionSetting(activity)
                        }
                    }
                }.granted
            }
    }
}
