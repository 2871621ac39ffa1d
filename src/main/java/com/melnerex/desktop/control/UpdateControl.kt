package com.melnerex.desktop.control

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.desktop.utils.UpdateUtils
import com.melnerex.universal.extentions.toast
import java.io.File

/**
 * 版本更新: the upgrade entry of the app's global setting ([DataManager.getAppGlobalSetting]) against the
 * installed version code.
 */
object UpdateControl {

    /**
     * @param showDialog  ask the user to update (and download with [UpdateUtils]) when a newer version
     * is offered
     * @return true when the server offers a newer version than the installed one
     */
    fun checkUpdate(activity: Activity, showDialog: Boolean): Boolean {
        // No global setting, or no upgrade entry, means no update.
        val upGrande = DataManager.getAppGlobalSetting()?.upGrande ?: return false
        val link = upGrande.downloadLink
        // An offer counts only when it is flagged, has a link, and has newVersionNo above the
        // installed code. Offering 12 to an installed 12 returns false.
        if (!upGrande.isUpGrande || link.isNullOrEmpty() || upGrande.newVersionNo <= MixUtils.getAppVersionCode(activity)) {
            return false
        }
        // Without showDialog this only reports; nothing is downloaded.
        if (showDialog) {
            // A forced upgrade also cannot be dismissed with Back.
            val builder = AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(upGrande.newVersionDesc ?: "")
                .setCancelable(!upGrande.isForceUpGrande)
                .setPositiveButton("立即更新") { _, _ -> download(activity, link) }
            // A forced upgrade offers no way to skip it.
            if (!upGrande.isForceUpGrande) builder.setNegativeButton("以后再说", null)
            builder.show()
        }
        return true
    }

    private fun download(activity: Activity, url: String) {
        toast("开始下载")
        UpdateUtils.download(url, object : UpdateUtils.DownloadListener {
            // Installs with the activity given to checkUpdate, once the download has finished.
            override fun onSuccess(file: File) = install(activity, file)

            override fun onFailed() = toast("下载失败")

            override fun onDownloading(progress: Int) {}
        })
    }

    private fun install(activity: Activity, file: File) {
        // The application context is used because the activity may have finished during the
        // download. Starting from it needs FLAG_ACTIVITY_NEW_TASK.
        val context = activity.applicationContext
        // The authority must match the app's declared FileProvider and the file must lie under its
        // paths, or getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        // FLAG_GRANT_READ_URI_PERMISSION lets the installer read the content uri.
        context.startActivity(Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }
}
