/*
 * Holds the mutable state of one loader id: an init flag, counts of requests, retries and
 * successes, the last retry time, and flags for an active request and for preloading. Each field
 * is @Volatile, so a write on one thread is visible to reads on others. Every field except hasInit
 * has an internal setter.
 */
package com.melnerex.universal.business.ad.x.core

class LoaderInfo(
    val id: String
) {

    /**
     *  初始化状态
     */
    @Volatile
    var hasInit:Boolean = false

    /**
     *请求次数
     */
    @Volatile
    var requestCount: Int = 0
        /**
         * Other modules can read this count but cannot change it.
         */
        internal set

    /**
     * 当前重试的次数
     */
    @Volatile
    var currentRetryCount: Int = 0
        internal set

    /**
     *  总成功次数
     */
    @Volatile
    var totalSuccessCount: Int = 0
        internal set


    /**
     *  上次重试的时间
     */
    @Volatile
    var lastRetryTime: Long = 0
        internal set

    /**
     *  是否正在请求
     */
    @Volatile
    var isRequest: Boolean = false
        internal set

    /**
     *  是否正在预加载
     */
    @Volatile
    var isPreload: Boolean = false
        internal set

    /**
     *  是否预加载过
     */
    @Volatile
    var hasPreloaded: Boolean = false
        internal set


    override fun toString(): String {
        return "LoaderInfo(id='$id', hasInit=$hasInit, requestCount=$requestCount, currentRetryCount=$currentRetryCount, totalSuccessCount=$totalSuccessCount, lastRetryTime=$lastRetryTime, isRequest=$isRequest, isPreload=$isPreload, hasPreloaded=$hasPreloaded)"
    }

}
