/*
 * Names five video source types; since each value equals its constant's name, valueOf(value)
 * returns that constant.
 */
package news.client.enums

enum class VideoReptilianSourceType(val value: String) {
    K360Kan(value = "K360Kan"), // 360看看

    Toutiao(value = "Toutiao"), // 头条视频

    Haokan(value = "Haokan"), // 百度好看

    Yidianzixun(value = "Yidianzixun"), // 一点咨询

    TencentNews(value = "TencentNews") // 腾讯视频
}
