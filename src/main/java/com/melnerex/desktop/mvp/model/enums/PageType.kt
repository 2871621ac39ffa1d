package com.melnerex.desktop.mvp.model.enums

/**
 * 首页类型
 */
enum class PageType(val value: Int) {
    /**
     * value holds the numeric code for each home page type; Find is 0.
     */
    Find(0),//发现页
    Classify(1),//分类页
}
