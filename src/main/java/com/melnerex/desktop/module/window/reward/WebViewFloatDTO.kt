/*
 * Mutable holder for a web-view float task: its URL, queries, read counts and limits, read time
 * and gold prize.
 */
package com.melnerex.desktop.module.window.reward

import com.melnerex.universal.finder.Query

class WebViewFloatDTO {
    var type: String? = null
    var id: String? = null
    var url: String? = null
    var listQuery: List<Query>? = null
    var totalReadCount = 0
    var haveReadCount = 0
    var limitReadNum = 0
    var readTime = 0
    var goldPrize = 0L
    var isNextTask = false
}
