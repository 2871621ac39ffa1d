// Stand-in for PictureSelector's PictureMimeType (com.luck.picture.lib, not served by a registry).
package com.luck.picture.lib.config

object PictureMimeType {
    @JvmStatic
    fun ofImage(): Int = PictureConfig.TYPE_IMAGE

    /** The media type of a mime type: video for "video/...", image otherwise. */
    @JvmStatic
    fun pictureToVideo(pictureType: String?): Int =
        if (pictureType?.startsWith("video") == true) PictureConfig.TYPE_VIDEO else PictureConfig.TYPE_IMAGE
}
