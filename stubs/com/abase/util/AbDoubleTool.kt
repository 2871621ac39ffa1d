// Stand-in for the ABase library's com.abase.util.AbDoubleTool (no registry serves it): amounts kept
// to two decimals.
package com.abase.util

import java.util.Locale

object AbDoubleTool {
    /** [value] rounded half-up to two decimals, always with two digits: 2.5 gives "2.50". */
    @JvmStatic
    fun saveTwo(value: Double): String = String.format(Locale.ROOT, "%.2f", value)
}
