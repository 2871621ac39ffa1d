package com.melnerex.universal.widget

import android.content.Context
import me.majiajie.pagerbottomtabstrip.item.NormalItemView

/**
 * The home bar's tab: icon over title, checked and default drawables and title colours, message dot
 * and number (the bar library's item view).
 */
open class SpecialTab(context: Context) : NormalItemView(context)
