// Stand-in for the short-video SDK's content server (com.draralio.sdk's feed, album and search lists), which
// can't be had (part of StubServer): GET requests with query parameters under /draralio, answered with the
// SDK's MediaList ({"data": [videos]}) from seed.json ("draralio"), paged and filtered as each request asks.
package com.melnerex.stubserver

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import java.net.URLDecoder

class DraralioBackend(seed: JsonObject) : HttpHandler {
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

    private val routes: Map<String, (Map<String, String>) -> List<JsonObject>> = mapOf(
        "/video/feed" to { q -> page(videos, q) },
        "/video/ugcalbum" to ::ugcAlbum,
        "/video/search" to ::search,
    )

    override fun handle(ex: HttpExchange) {
        try {
            val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
                .associate { it.split('=', limit = 2).let { (k, v) -> k to URLDecoder.decode(v, "UTF-8") } }
            val route = routes[ex.requestURI.path.removePrefix("/draralio")]
            val bytes = (if (route == null) "no such path" else StubServer.gson.toJson(mapOf("data" to route(query))))
                .toByteArray(Charsets.UTF_8)
            ex.responseHeaders.set("Content-Type", "application/json; charset=UTF-8")
            ex.sendResponseHeaders(if (route == null) 404 else 200, bytes.size.toLong())
            ex.responseBody.write(bytes)
        } finally {
            ex.close()
        }
    }
}
