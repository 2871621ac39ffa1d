/*
 * Holds three compile-time base URLs, one each for news, ads and short video.
 */
package com.melnerex.desktop.data.constant

object UrlManager {
    //新闻
    const val newsHostUrl = "http://news.api.example"

    //广告
    const val prinoTixHostUrl = "http://adhub.api.example"

    // 小视频
    const val shortVideoApiUrl = "http://collies.api.example"
}
