// Stand-in for PictureSelector (com.luck.picture.lib, not served by a registry): picking goes through
// the system picker (ACTION_GET_CONTENT), previews through ACTION_VIEW, results come back as LocalMedia.
package com.luck.picture.lib

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia

class PictureSelector private constructor(private val activity: Activity) {

    fun openGallery(mimeType: Int): PictureSelectionModel = PictureSelectionModel(activity, mimeType)

    /**
     * Ignores themeId, unlike PictureSelector, which styles its picker with it.
     */
    fun themeStyle(themeId: Int): PictureSelector = this

    /**
     * Shows only the item at position via ACTION_VIEW, unlike the library's paged preview.
     */
    fun openExternalPreview(position: Int, medias: List<LocalMedia>) {
        val media = medias.getOrNull(position) ?: return
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(media.path), media.pictureType)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    companion object {
        @JvmStatic
        fun create(activity: Activity): PictureSelector = PictureSelector(activity)

        /** The pictures a picker result carries (several in its clip data, or one uri). */
        @JvmStatic
        fun obtainMultipleResult(data: Intent?): List<LocalMedia> {
            if (data == null) return emptyList()
            val result = ArrayList<LocalMedia>()
            val clip = data.clipData
            if (clip != null) {
                for (i in 0 until clip.itemCount) {
                    clip.getItemAt(i).uri?.let { result.add(LocalMedia(it.toString(), data.type ?: "image/jpeg")) }
                }
            } else {
                data.data?.let { result.add(LocalMedia(it.toString(), data.type ?: "image/jpeg")) }
            }
            return result
        }
    }
}

class PictureSelectionModel(private val activity: Activity, private val mimeType: Int) {
    private var maxSelectNum = 9
    private var selectionMode = PictureConfig.MULTIPLE

    fun maxSelectNum(num: Int): PictureSelectionModel = apply { maxSelectNum = num }
    fun minSelectNum(num: Int): PictureSelectionModel = this
    fun imageSpanCount(count: Int): PictureSelectionModel = this
    fun selectionMode(mode: Int): PictureSelectionModel = apply { selectionMode = mode }
    fun previewImage(enable: Boolean): PictureSelectionModel = this

    /**
     * Opens the system picker, not the library's; maxSelectNum only allows multiple picks and sets
     * no cap, unlike the library.
     */
    fun forResult(requestCode: Int) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType(if (mimeType == PictureConfig.TYPE_VIDEO) "video/*" else "image/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1)
        activity.startActivityForResult(intent, requestCode)
    }
}
