// Stand-in for PictureSelector's PictureConfig (com.luck.picture.lib, not served by a registry).
package com.luck.picture.lib.config

object PictureConfig {
    const val TYPE_IMAGE = 1
    const val TYPE_VIDEO = 2
    const val SINGLE = 1
    const val MULTIPLE = 2
}
