// Stand-in for the vendor's image browser module (com.yj.common.browser, not served): page switch.
package com.yj.common.browser.listeners

interface OnPageChangeListener {
    fun onPageSelected(position: Int)
}
