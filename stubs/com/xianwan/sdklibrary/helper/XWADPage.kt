// Stand-in for the XianWan (闲玩) offer-wall SDK's page launcher, com.xianwan.sdklibrary.helper.XWADPage (an ad
// service no registry serves): there is no offer wall behind it, so it opens nothing and pays nothing.
package com.xianwan.sdklibrary.helper

object XWADPage {
    /** The SDK opens the offer list (pageType 0) or one offer (pageType 1, advertID); the stand-in has none. */
    @JvmStatic
    fun jumpToAD(config: XWADPageConfig) {}
}
