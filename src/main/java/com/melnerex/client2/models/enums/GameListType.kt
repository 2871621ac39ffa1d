package com.melnerex.client2.models.enums

/// 多游站后台ListType约定
enum class GameListType(val value: String) {
    /**
     * Each value is the exact string the backend expects, so renaming an entry is harmless but
     * changing its value breaks matching.
     */
    Entrance("entrance"), // 首页
    DuoYouNew("new"),
    XianWanRecommend("-99"), // 推荐

    DuoYouPuzzle("yz"), // 多游益智分类
    XianWanPuzzle("1"), // 闲玩益智

    DuoYouHandGame("sy"), // 多游休闲分类
    XianWanHandGame("3"), // 闲玩休闲

    XianWanSimpleAd("-98"), // 闲玩简单广告
    XianWanWelfareActivities("-97"), // 闲玩福利活动

    XianWanFishing("6"), // 捕鱼

    DuoYouAll("all"),
    XianWanALL("0"),

    /**
     * DuoYou and XianWan are numeric strings like the XianWan entries, unlike the lettered DuoYou
     * category codes.
     */
    DuoYou("10"),
    XianWan("11"),
}
