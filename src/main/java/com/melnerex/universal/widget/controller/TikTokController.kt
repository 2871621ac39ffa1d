package com.melnerex.universal.widget.controller

import android.content.Context
import com.dueeeke.videoplayer.controller.BaseVideoController

/**
 * The feed's controller: it shows no controls of its own and passes the play states on to the
 * page's TikTokView.
 */
class TikTokController(context: Context) : BaseVideoController(context)
