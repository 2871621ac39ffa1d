/*
 * Names five news source types; each constant's value string matches its own name.
 */
package news.client.enums

enum class NewsReptilianSourceType(val value: String) {
    Qihoo(value = "Qihoo"), // 360新闻

    Toutiao(value = "Toutiao"), // 头条新闻

    Yidianzixun(value = "Yidianzixun"), // 一点咨询

    TencentNews(value = "TencentNews"), // 腾讯新闻

    Wulizixun(value = "Wulizixun"),
}
