/*
 * Wallpaper type codes; only Dynamic, with value 0, exists.
 */
package com.melnerex.desktop.mvp.model.enums

enum class WallpaperType(val value: Int) {
    /**
     * 动态壁纸
     */
    Dynamic(0)
}
