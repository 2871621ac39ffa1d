// Stand-in for the ABase library's com.abase.util.Tools (no registry serves it): the tip callers show.
package com.abase.util

import android.content.Context
import android.widget.Toast

object Tools {
    @JvmStatic
    fun showTip(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
