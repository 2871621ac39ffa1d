// Stand-in for the vendor's image browser module (com.yj.common.browser, not served): display options.
package com.yj.common.browser.model

class ImageBrowserConfig {
    enum class IndicatorType { INDICATOR_NUMBER, INDICATOR_CIRCLE }

    enum class TransformType { TRANSFORM_DEFAULT, TRANSFORM_DEPTH_PAGE, TRANSFORM_ZOOM_OUT_PAGE }

    enum class ScreenOrientationType {
        SCREEN_ORIENTATION_ALL_THREE, SCREEN_ORIENTATION_PORTRAIT, SCREEN_ORIENTATION_LANDSCAPE
    }
}
