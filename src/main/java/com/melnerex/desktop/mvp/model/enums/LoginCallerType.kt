package com.melnerex.desktop.mvp.model.enums

/**
 * 登录入口
 */
enum class LoginCallerType(val value: Int) {
    /**
     * 新闻详情页-登录
     */
    NewsDetailPage(0),

    /**
     * 我的页-登录
     */
    MinePage(1),

    /**
     * 游戏页-登录
     */
    GamePage(2),

    /**
     * 邀请赚钱页-登录
     */
    InvitedToEarnPage(3),

    /**
     * 任务中心页-登录
     */
    TaskCenterPage(4),

    /**
     * 小视频收益页-登录
     */
    ShortVideoRewardPage(5),

    /**
     * 新人红包-登录
     */
    WelcomePacket(6),
}
