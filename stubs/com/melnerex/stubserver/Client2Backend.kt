// Stand-in for the short-video API behind com.melnerex.client2's APIService (part of StubServer): global
// setting (bottom tabs, short-video categories), short videos, game types and lists, the news list, from
// seed.json ("client2"); videos reported as adult-limited are kept in memory and left out of the feeds.
package com.melnerex.stubserver

import com.google.gson.JsonObject

class Client2Backend(private val seed: JsonObject) : Backend("CHANGEME", "SIGN_SALT_PLACEHOLDER") {
    private val cfg = seed.getAsJsonObject("client2")
    private val videos = cfg.arr("shortVideos").sortedByDescending { it.s("PublishTime") }
    val adultLimited = mutableSetOf<Long>()

    private fun <T> page(list: List<T>, c: Call): List<T> {
        val size = c.int("Size").coerceAtLeast(1)
        return list.drop((c.int("Page").coerceAtLeast(1) - 1) * size).take(size)
    }

    /** Videos not reported as adult-limited; each refresh starts one page further on. */
    private fun feed(list: List<JsonObject>, c: Call): List<Map<String, Any>> {
        val shown = list.filter { it.l("Id") !in adultLimited }
        if (shown.isEmpty()) return emptyList()
        val shift = (c.int("RefreshTime") * c.int("Size")).mod(shown.size)
        return page(shown.drop(shift) + shown.take(shift), c).map(::row)
    }

    // ShortVideoRowBean's property names, as the app reads them.
    private fun row(v: JsonObject) = mapOf("Id" to v.l("Id"), "Title" to v.s("Title"), "CoverImg" to v.s("CoverImg"), "Url" to v.s("Url"),
        "Height" to v.i("Height"), "Width" to v.i("Width"), "BitRate" to v.i("BitRate"), "Duration" to v.i("Duration"),
        "Capacity" to v.d("Capacity"), "IsAdultLimit" to (v.l("Id") in adultLimited))

    private fun globalSetting(c: Call): Any {
        val g = cfg.getAsJsonObject("globalSetting")
        return baseRsp(mapOf("DefaultIndexKey" to g.s("DefaultIndexKey"), "IsInformer" to (c.envStr("DeviceNo") in g.strs("InformerDevices")),
            "GameListType" to g.i("GameListType"), "BottomTabItems" to g.arr("BottomTabItems").sortedBy { it.i("SortIndex") },
            // ShortVideoCategoryBean's property names, as the app reads them
            "ShortVideoCategories" to cfg.arr("shortVideoCategories").map { mapOf("Id" to it.i("Id"), "Name" to it.s("Name"), "CoverImgUrl" to it.s("CoverImgUrl")) }))
    }

    private fun informAdultLimit(c: Call): Boolean =
        videos.any { it.l("Id") == c.long("Id") } && adultLimited.add(c.long("Id"))

    private fun games(c: Call) = page(cfg.arr("games").filter { c.int("Type") == 0 || it.i("Category") == c.int("Type") }, c).map {
        mapOf("Id" to it.i("Id"), "type" to it.s("Type"), "IconUrl" to it.s("IconUrl"), "Title" to it.s("Title"), "Tip" to it.s("Tip"), "Cash" to it.d("Cash"))
    }

    // NewsRowBean.Data: one news row as JSON text, newest first.
    private fun newsList(c: Call): Any {
        val size = c.int("size").coerceAtLeast(1)
        return seed.getAsJsonObject("news").arr("articles").sortedByDescending { it.s("PublishTime") }
            .drop((c.int("page").coerceAtLeast(1) - 1) * size).take(size)
            .map { mapOf("Data" to StubServer.gson.toJson(obj(it).apply { remove("Content") })) }
    }

    override fun failure(f: Fail) = mapOf("Code" to f.code, "Msg" to f.message, "IsSuccess" to false, "BusParam" to null)

    override val routes: Map<String, (Call) -> Any?> = mapOf(
        "api/report" to ::globalSetting,
        "api/game/types" to { _ -> cfg.arr("gameTypes") },
        "api/game/list" to ::games,
        "api/short_video/get_short_video_data" to { c -> feed(videos, c) },
        "api/short_video/get_optimization_data" to { c -> feed(videos.sortedByDescending { it.l("PlayCount") }, c) },
        "api/short_video/get_newest_data_by_type" to { c -> feed(videos.filter { it.i("CategoryId") == c.int("CategoryTypeId") }, c) },
        "api/short_video/inform_adult_limit" to ::informAdultLimit,
        "api/news/list" to ::newsList,
    )
}
