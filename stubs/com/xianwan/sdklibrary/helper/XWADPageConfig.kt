// Stand-in for the XianWan (闲玩) offer-wall SDK's page settings, com.xianwan.sdklibrary.helper.XWADPageConfig
// (an ad service no registry serves): the values a page is opened with, built by its Builder.
package com.xianwan.sdklibrary.helper

class XWADPageConfig private constructor(
    val userId: String,
    val pageType: Int,
    val msaOAID: String?,
    val advertID: String?
) {
    class Builder(private val userId: String) {
        private var pageType = 0
        private var msaOAID: String? = null
        private var advertID: String? = null

        fun pageType(pageType: Int) = apply { this.pageType = pageType }

        fun msaOAID(msaOAID: String?) = apply { this.msaOAID = msaOAID }

        fun advertID(advertID: String?) = apply { this.advertID = advertID }

        fun build() = XWADPageConfig(userId, pageType, msaOAID, advertID)
    }
}
