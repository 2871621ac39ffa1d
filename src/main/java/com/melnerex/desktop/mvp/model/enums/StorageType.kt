package com.melnerex.desktop.mvp.model.enums

/**
 * 存储类型
 */
enum class StorageType(val value: Int) {
    /**
     * 我的作品
     */
    MyWorks(0),

    /**
     * 手机本地壁纸
     */
    LocalWallpaper(1),

    /**
     * 我的收藏
     */
    MyCollections(2)
}
