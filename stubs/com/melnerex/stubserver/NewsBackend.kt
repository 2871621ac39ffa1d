// Stand-in for the news API behind news.client (part of StubServer): news and video categories, rows,
// details and recommendations from seed.json ("news"), with read and play counts kept in memory.
package com.melnerex.stubserver

import com.google.gson.JsonObject
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class NewsBackend(seed: JsonObject) : Backend("CHANGEME", "SIGN_SALT") {
    private val cfg = seed.getAsJsonObject("news")
    private val articles = cfg.arr("articles").sortedByDescending { it.s("PublishTime") }
    private val videos = cfg.arr("videos").sortedByDescending { it.s("PublishTime") }
    private val reads = mutableMapOf<Long, Long>()
    private val plays = mutableMapOf<Long, Long>()

    /** "刚刚", "5分钟前", "3小时前", "2天前" or the date, from PublishTime to now. */
    private fun ago(time: String): String {
        val t = LocalDateTime.parse(time, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        val d = Duration.between(t, StubServer.now())
        return when {
            d.toMinutes() < 1 -> "刚刚"
            d.toHours() < 1 -> "${d.toMinutes()}分钟前"
            d.toDays() < 1 -> "${d.toHours()}小时前"
            d.toDays() < 30 -> "${d.toDays()}天前"
            else -> time.take(10)
        }
    }

    private fun categories(list: String, c: Call) = baseRsp(cfg.arr(list)
        .filter { it.s("ForSex").isEmpty() || c.str("UserSexType") in listOf(null, "Unknown", it.s("ForSex")) }
        .map { mapOf("Key" to it.s("Key"), "Display" to it.s("Display"), "IsShow" to (it.get("IsShow")?.asBoolean ?: true)) })

    /**
     * Rows of [category] ("Youlike" is all of them); each refresh (page 1) starts one page further on. The app
     * asks its later pages with the RefreshTime of the next refresh, so they go on from RefreshTime - 1. Requests
     * without a RefreshTime (recommendations) keep the first order on every page.
     */
    private fun inCategory(all: List<JsonObject>, c: Call): List<JsonObject> {
        val rows = all.filter { c.str("Category") == "Youlike" || it.s("Category") == c.str("Category") }
        if (rows.isEmpty()) return rows
        val refresh = c.int("RefreshTime") - if (c.int("PageNum") > 1 && c.str("RefreshTime") != null) 1 else 0
        val shift = (refresh * c.int("PageSize")).mod(rows.size)
        return rows.drop(shift) + rows.take(shift)
    }

    private fun articleRow(a: JsonObject) = mapOf("Id" to a.l("Id"), "Title" to a.s("Title"), "CoverImgs" to a.strs("CoverImgs"),
        "PublishTime" to a.s("PublishTime"), "PublishTimeStr" to ago(a.s("PublishTime")), "AuthorName" to a.s("AuthorName"),
        "AuthorHeaderImgUrl" to a.s("AuthorHeaderImgUrl"), "ReadCount" to a.l("ReadCount") + (reads[a.l("Id")] ?: 0), "CommentCount" to a.l("CommentCount"))

    private fun videoRow(v: JsonObject) = mapOf("Id" to v.l("Id"), "VideoCategoryType" to v.s("Category"), "Title" to v.s("Title"),
        "CoverImg" to v.s("CoverImg"), "VideoUrl" to v.s("VideoUrl"), "AuthorName" to v.s("AuthorName"), "AuthorHeaderImgUrl" to v.s("AuthorHeaderImgUrl"),
        "PublishTime" to v.s("PublishTime"), "PublishTimeStr" to ago(v.s("PublishTime")), "CommentCount" to v.l("CommentCount"),
        "ZanCount" to v.l("ZanCount"), "CaiCount" to v.l("CaiCount"), "PlayCount" to v.l("PlayCount") + (plays[v.l("Id")] ?: 0),
        "Duration" to v.i("Duration"), "DurationStr" to "%02d:%02d".format(v.i("Duration") / 60, v.i("Duration") % 60), "SourceUrl" to v.s("SourceUrl"))

    private fun articleDetail(c: Call): Any {
        val a = articles.firstOrNull { it.l("Id") == c.long("Id") } ?: fail("NotFound", "文章不存在")
        reads.merge(a.l("Id"), 1, Long::plus)
        return baseRsp(articleRow(a) + mapOf("Comment" to a.s("Content"), "NewsCategory" to a.s("Category")))
    }

    private fun videoDetail(c: Call): Any {
        val v = videos.firstOrNull { it.l("Id") == c.long("VideoId") } ?: fail("NotFound", "视频不存在")
        plays.merge(v.l("Id"), 1, Long::plus)
        return baseRsp(videoRow(v))
    }

    /** The category's most read (or played) rows, a page at a time. */
    private fun recommend(all: List<JsonObject>, count: Map<Long, Long>, key: String, c: Call, row: (JsonObject) -> Any): Any {
        val list = inCategory(all, c).sortedByDescending { it.l(key) + (count[it.l("Id")] ?: 0) }
        val size = c.int("PageSize").coerceAtLeast(1)
        return baseRsp(list.drop((c.int("PageNum").coerceAtLeast(1) - 1) * size).take(size).map(row))
    }

    override fun failure(f: Fail) = baseRsp(null, f.code, f.message ?: "")

    override val routes: Map<String, (Call) -> Any?> = mapOf(
        "/article/categories" to { c -> categories("categories", c) },
        "/article/list" to { c -> pageRsp(inCategory(articles, c).map(::articleRow), c.int("PageNum"), c.int("PageSize")) },
        "/article/detail" to ::articleDetail,
        "/article/recommend" to { c -> recommend(articles, reads, "ReadCount", c, ::articleRow) },
        "/video/categories" to { c -> categories("videoCategories", c) },
        "/video/list" to { c -> pageRsp(inCategory(videos, c).map(::videoRow), c.int("PageNum"), c.int("PageSize")) },
        "/video/detail" to ::videoDetail,
        "/video/recommend" to { c -> recommend(videos, plays, "PlayCount", c, ::videoRow) },
    )
}
