// Stand-in for the list APIs of the two offer walls (ad services, part of StubServer): XianWan's trial list
// (/xianwan/try/API/try_api_list) and DuoYou's list (/duoyou/api/list), GET with query parameters, plain JSON
// out. A wall lists the seed's games ("client2" "games") whose Type names it (the wall's own entrance rows,
// Type "XianWan" or "DuoYou", left out), of the category the request asks for, a page at a time. The ids are
// the app's offer-wall ids of the global setting ("prinotix" "appGlobalSetting" "SDKSetting").
package com.melnerex.stubserver

import com.google.gson.JsonObject
import java.net.URLEncoder

class OfferWallBackend(seed: JsonObject) {
    private val games = seed.getAsJsonObject("client2").arr("games")
    private val sdk = seed.getAsJsonObject("prinotix").getAsJsonObject("appGlobalSetting").getAsJsonObject("SDKSetting")

    /** The wall's games of [category]; a category in [all] lists every one of them. */
    private fun games(wall: String, category: String?, all: Set<String>, q: Map<String, String>): List<JsonObject> {
        val size = q["size"]?.toIntOrNull()?.coerceAtLeast(1) ?: 20
        val page = q["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        return games.filter { it.s("Type").startsWith(wall) && it.s("Type") != wall }
            .filter { category in all || it.s("Category") == category }
            .drop((page - 1) * size).take(size)
    }

    // XianWanListRsp / XianWanItemsBean of GameListModel: status 0 is success; showmoney is the cash between a
    // leading sign and a trailing unit.
    private fun xianWanList(q: Map<String, String>): Any {
        if (q["appid"] != sdk.s("XianWanAppId")) return mapOf("status" to 1, "msg" to "appid error", "info" to "",
            "current_timestamp" to System.currentTimeMillis() / 1000, "ptype" to 2, "items" to emptyList<Any>())
        val items = games("XianWan", q["adtype"], setOf("0", "-99"), q).map {
            mapOf("adid" to it.i("Id"), "adname" to it.s("Title"), "adnamecut" to it.s("Title"), "issue" to "", "adtype" to it.s("Category"),
                "intro" to it.s("Tip"), "appsize" to "", "imgurl" to it.s("IconUrl"), "showmoney" to "+${it.d("Cash")}元",
                "starttime" to "", "stoptime" to "", "ustatus" to "", "unit" to "元", "adlink" to "", "first_des" to "",
                "longMoney" to 0L, "pagename" to "", "magnitude" to "", "trialinfo" to "")
        }
        return mapOf("status" to 0, "msg" to "", "info" to "", "current_timestamp" to System.currentTimeMillis() / 1000,
            "ptype" to (q["ptype"]?.toIntOrNull() ?: 2), "items" to items)
    }

    // DuoYouListRsp / DuoYouItemsBean of GameListModel.
    private fun duoYouList(q: Map<String, String>): Any {
        // The sign is the MD5 of the device ids (as sent, URL-encoded), device type, media id, user id and app secret.
        val sign = md5(URLEncoder.encode(q["device_ids"] ?: "", "UTF-8") + q["device_type"] + q["media_id"] + q["user_id"] + sdk.s("DuoYouAppSecret"))
        if (q["media_id"] != sdk.s("DuoYouAppId") || q["sign"] != sign)
            return mapOf("status_code" to 1, "message" to "media_id or sign error", "data" to emptyList<Any>())
        val data = games("DuoYou", q["type"], setOf("all", "new"), q).map {
            mapOf("advert_id" to it.i("Id"), "product_icon" to it.s("IconUrl"), "title" to it.s("Title"), "period" to "",
                "product_introduction" to it.s("Tip"), "package_name" to "", "package_url" to "", "serve_start" to 0, "serve_end" to 0,
                "line_status" to 1, "price" to it.d("Cash"), "price_desc" to "${it.d("Cash")}元", "member_income" to it.d("Cash"),
                "member_income_desc" to "${it.d("Cash")}元", "account_count" to 0, "attending" to 0, "isbn" to "", "cid" to 0)
        }
        return mapOf("status_code" to 0, "message" to "", "data" to data)
    }

    /** The walls' list requests, served under /xianwan and /duoyou (serveQueries). */
    val routes: Map<String, (Map<String, String>) -> Any> = mapOf(
        "/xianwan/try/API/try_api_list" to ::xianWanList,
        "/duoyou/api/list" to ::duoYouList,
    )
}
