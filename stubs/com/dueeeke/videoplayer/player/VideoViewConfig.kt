/* Stand-in for DKPlayer 3.x's VideoViewConfig / VideoViewManager (com.dueeeke.videoplayer). */
package com.dueeeke.videoplayer.player

class VideoViewConfig private constructor(val playerFactory: PlayerFactory<*>?) {

    class Builder {
        private var playerFactory: PlayerFactory<*>? = null

        fun setPlayerFactory(factory: PlayerFactory<*>) = apply { playerFactory = factory }

        fun build() = VideoViewConfig(playerFactory)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class VideoViewManager {
    companion object {
        private var config: VideoViewConfig = VideoViewConfig.newBuilder().build()

        @JvmStatic
        fun setConfig(config: VideoViewConfig) {
            this.config = config
        }

        @JvmStatic
        fun getConfig(): VideoViewConfig = config
    }
}
