// Stand-in for the short-video SDK's content server (com.draralio.sdk's feed, album and search lists), which
// can't be had (part of StubServer): GET requests with query parameters under /draralio, answered with the
// SDK's MediaList ({"data": [videos]}) from seed.json ("draralio"), paged and filtered as each request asks.
package com.melnerex.stubserver

import com.google.gson.JsonObject

class DraralioBackend(seed: JsonObject) {
    private val videos = seed.getAsJsonObject("draralio").arr("videos")

    /** Page pg (from 1) of sz videos. */
    private fun page(list: List<JsonObject>, q: Map<String, String>): List<JsonObject> {
        val size = (q["sz"]?.toIntOrNull() ?: 8).coerceAtLeast(1)
        return list.drop(((q["pg"]?.toIntOrNull() ?: 1).coerceAtLeast(1) - 1) * size).take(size)
    }

    private fun order(v: JsonObject) = v.getAsJsonObject("album_info").i("order_num")

    /** The eight episodes of the album before (type 0) or after (type 1) order_num, in album order. */
    private fun ugcAlbum(q: Map<String, String>): List<JsonObject> {
        val at = q["order_num"]?.toIntOrNull() ?: 0
        val episodes = videos.filter { it.getAsJsonObject("album_info")?.s("album_id") == q["album_id"] }.sortedBy(::order)
        return if (q["type"] == "0") episodes.filter { order(it) < at }.takeLast(8) else episodes.filter { order(it) > at }.take(8)
    }

    /** Videos of the asked type whose title holds the keyword. */
    private fun search(q: Map<String, String>): List<JsonObject> {
        val keyword = q["keyword"].orEmpty()
        return page(videos.filter { keyword.isNotEmpty() && it.i("video_type").toString() == q["video_type"] && keyword in it.s("title") }, q)
    }

    /** The SDK's list requests, served under /draralio (serveQueries). */
    val routes: Map<String, (Map<String, String>) -> Any> = mapOf(
        "/draralio/video/feed" to { q -> mapOf("data" to page(videos, q)) },
        "/draralio/video/ugcalbum" to { q -> mapOf("data" to ugcAlbum(q)) },
        "/draralio/video/search" to { q -> mapOf("data" to search(q)) },
    )
}
