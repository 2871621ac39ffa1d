package com.melnerex.universal.extentions

/**
 * Tells the user that the function he touched is not finished yet.
 */
fun showDevelopmentWarning() {
    // The text is fixed, so every unfinished feature shows the same toast.
    toast("该功能正在开发中，敬请期待")
}
