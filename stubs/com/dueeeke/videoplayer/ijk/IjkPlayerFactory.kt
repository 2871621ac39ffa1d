/*
 * Stand-in for DKPlayer's player-ijk IjkPlayerFactory (native ijkplayer, not served): it makes the
 * platform MediaPlayer player instead.
 */
package com.dueeeke.videoplayer.ijk

import android.content.Context
import com.dueeeke.videoplayer.player.AbstractPlayer
import com.dueeeke.videoplayer.player.AndroidMediaPlayer
import com.dueeeke.videoplayer.player.PlayerFactory

class IjkPlayerFactory : PlayerFactory<AbstractPlayer>() {

    override fun createPlayer(context: Context): AbstractPlayer = AndroidMediaPlayer(context)

    companion object {
        @JvmStatic
        fun create() = IjkPlayerFactory()
    }
}
