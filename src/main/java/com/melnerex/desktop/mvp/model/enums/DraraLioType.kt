package com.melnerex.desktop.mvp.model.enums

//版本类型
enum class DraraLioType(val value: Int) {
    /**
     * 类抖音
     */
    LikeTikTok(0),

    /**
     * 类快手
     */
    LikeKuaiShou(1)
}
