/*
 * Fetches game trial offer lists for the app from two offer-wall HTTP endpoints, XianWan and
 * DuoYou, and from the app's own API. Each getXianWan…/getDuoYou… method builds a signed GET URL
 * through buildXianWanUrl or buildDuoYouUrl, sends it asynchronously with OkHttp, and passes the
 * Gson-parsed body to the caller's callback, but only on a 200 response. The URL builders read the
 * user id from DataManager and device identifiers from MixUtils, then add a signature computed
 * from those values and the app secret. getGameListType and getGameList instead return Rx
 * Observables from the shared Retrofit client, and the nested data classes give the JSON shapes
 * Gson fills.
 */
package com.melnerex.desktop.mvp.model

import android.os.Build
import com.google.gson.reflect.TypeToken
import com.melnerex.client2.infrastructure.retrofitclient.CommonRetrofitClient
import com.melnerex.client2.models.enums.GameListType
import com.melnerex.client2.models.req.GetGameListReq
import com.melnerex.client2.models.rsp.GameListBean
import com.melnerex.client2.models.rsp.GameListTypeBean
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.universal.extentions.arrayMapOf
import com.melnerex.universal.extentions.loge
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.utils.DuoYouUtil
import io.reactivex.Observable
import java.io.IOException
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import news.client.infrastructure.Serializer
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

class GameListModel {

    /**
     * Gson matches JSON keys to these property names, so snake_case names such as first_des must
     * keep their exact spelling to be filled.
     */
    data class XianWanItemsBean(val adid: Int, val adname: String, val adnamecut: String, val issue: String, val adtype: String, val intro: String,
                                val appsize: String, val imgurl: String, val showmoney: String, val starttime: String, val stoptime: String,
                                val ustatus: String, val unit: String, val adlink: String, val first_des: String,
                                val longMoney: Long, val pagename: String, val magnitude: String, val trialinfo: String)
    /**
     * Response of the XianWan list endpoint; a List property inside is parsed as typed items only
     * because fromJson passes the full generic type.
     */
    data class XianWanListRsp(val status: Int, val msg: String, val info: String, val current_timestamp: Long, val ptype: Int, val items: List<XianWanItemsBean>)

    data class XianWanMineItemsBean(val adid: Int, val adname: String, val adnamecut: String, val issue: String, val adtype: String,
                val imgurl: String, val showmoney: String, val earnmoney: String, val starttime: String, val stoptime: String,
                val unit: String, val adlink: String, val bindtime: String, val regtime: String)
    /**
     * Response of the XianWan "mine" endpoint, which carries a total count and the user id
     * alongside the page of items.
     */
    data class XianWanMineRsp(val status: Int, val msg: String, val info: String, val current_timestamp: Long, val ptype: Int, val total: Int, val userId: String, val list: List<XianWanMineItemsBean>)

    data class DuoYouItemsBean(val advert_id: Int, val product_icon: String, val title: String, val period: String,
                               val product_introduction: String, val package_name: String, val package_url: String, val serve_start: Int, val serve_end: Int,
                               val line_status: Int, val price: Float, val price_desc: String, val member_income: Float, val member_income_desc: String,
                               val account_count: Int, val attending: Int, val isbn: String, val cid: Int)
    /**
     * Response of the DuoYou list endpoint; status_code and message carry the service status, data
     * the page of offers.
     */
    data class DuoYouListRsp(val status_code: Int, val message: String, val data: List<DuoYouItemsBean>)

    data class DuoYouMineItemsBean(val advert_id: Int, val product_icon: String, val title: String, val period: String,
                               val product_introduction: String, val member_income: Float, val end_time: Int, val line_status: Int, val price: Float)
    /**
     * Response of the DuoYou attends endpoint, read by getDuoYouMine.
     */
    data class DuoYouMineRsp(val status_code: Int, val message: String, val data: List<DuoYouMineItemsBean>)

    /**
     * Chooses between the list path and the "mine" path in buildXianWanUrl; the int value is not
     * read there.
     */
    enum class XianWanUrlType(val value: Int){
        List(0),
        Mine(1),
    }
    /**
     * Chooses between the DuoYou list path and the attends path; the attends URL also omits the
     * type parameter.
     */
    enum class DuoYouUrlType(val value: Int){
        List(0),
        Mine(1),
    }

    // The offer walls' list hosts; the settings "xianwan.host" / "duoyou.host" point them elsewhere (as
    // "prinotix.host" does for the API client).
    private val xianWanHost = System.getProperty("xianwan.host", "http://h5.17xianwan.com")
    private val duoYouHost = System.getProperty("duoyou.host", "http://api.ads66.com")

    /**
     * Being reified, TResponse is known at the call site, so the TypeToken captures the full type
     * inferred from the callback's parameter, generics included.
     */
    private inline fun <reified TResponse> fromJson(json: String): TResponse{
        return Serializer.gson.fromJson(json, object : TypeToken<TResponse>() {}.type)
    }

    /**
     * 获取闲玩游戏试玩列表
     */
    fun getXianWanList(appId: String, appSecret: String, type: GameListType, page: Int, size: Int,
                       callback: (XianWanListRsp) -> Unit){
        // This catch only covers building and enqueuing the request, for example an invalid URL;
        // onResponse runs later on OkHttp's worker thread, outside this try.
        try {
            OkHttpClient().newCall(Request.Builder()
                .url(buildXianWanUrl(appId, appSecret, type, page, size))
                .get()
                .build())
                .enqueue(object : Callback{
                    // A network failure is only logged; the callback is not invoked, so the caller
                    // gets no signal.
                    override fun onFailure(call: Call, e: IOException) {
                        loge(e)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        // Any non-200 status, including other 2xx codes, ends here without calling
                        // back.
                        if(!response.isSuccessful || response.code() != 200){
                            return
                        }

                        // The callback runs on OkHttp's background thread, so UI work in it must
                        // be posted to the main thread; a null body returns before parsing.
                        callback(fromJson(response.body()?.string() ?: return))
                    }
                })
        }catch (ex: Exception){
            loge(ex)
        }
    }

    /**
     * 我的闲玩试玩列表
     */
    fun getXianWanMine(appId: String, appSecret: String, type: GameListType, page: Int, size: Int,
                       callback: (XianWanMineRsp) -> Unit){
        try {
            // Same flow as getXianWanList; only the URL differs, pointing at the "mine" path with
            // the same signed parameters.
            OkHttpClient().newCall(Request.Builder()
                .url(buildXianWanUrl(appId, appSecret, type, page, size, urlType = XianWanUrlType.Mine))
                .get()
                .build())
                .enqueue(object : Callback{
                    override fun onFailure(call: Call, e: IOException) {
                        loge(e)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        if(!response.isSuccessful || response.code() != 200){
                            return
                        }

                        callback(fromJson(response.body()?.string() ?: return))
                    }
                })
        }catch (ex: Exception){
            loge(ex)
        }
    }

    /**
     * 获取多游试玩列表
     */
    fun getDuoYouList(appId: String, appSecret: String, type: GameListType, page: Int, size: Int,
                       callback: (DuoYouListRsp) -> Unit){
        try {
            // DuoYou list request: a 200 body is parsed into DuoYouListRsp and passed to the
            // callback, and every other outcome is only logged or dropped.
            OkHttpClient().newCall(Request.Builder()
                .url(buildDuoYouUrl(appId, appSecret, type, page, size))
                .get()
                .build())
                .enqueue(object : Callback{
                    override fun onFailure(call: Call, e: IOException) {
                        loge(e)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        if(!response.isSuccessful || response.code() != 200){
                            return
                        }

                        callback(fromJson(response.body()?.string() ?: return))
                    }
                })
        }catch (ex: Exception){
            loge(ex)
        }
    }

    /**
     * 我的多游试玩列表
     */
    fun getDuoYouMine(appId: String, appSecret: String, type: GameListType, page: Int, size: Int,
                       callback: (DuoYouMineRsp) -> Unit){
        try {
            // Uses the attends URL, which leaves out the type parameter, so the type argument does
            // not affect this request.
            OkHttpClient().newCall(Request.Builder()
                .url(buildDuoYouUrl(appId, appSecret, type, page, size, urlType = DuoYouUrlType.Mine))
                .get()
                .build())
                .enqueue(object : Callback{
                    override fun onFailure(call: Call, e: IOException) {
                        loge(e)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        if(!response.isSuccessful || response.code() != 200){
                            return
                        }

                        callback(fromJson(response.body()?.string() ?: return))
                    }
                })
        }catch (ex: Exception){
            loge(ex)
        }
    }

    fun getGameListType(): Observable<ArrayList<GameListTypeBean>>{
        // No request is made here; the Retrofit Observable is returned as is, and the caller
        // chooses schedulers and subscribes.
        return CommonRetrofitClient.getInstance().api.getGameTypes("")
    }

    fun getGameList(type: Int, page: Int, size: Int): Observable<ArrayList<GameListBean>>{
        // page, size and type are wrapped into a GetGameListReq in that constructor order.
        return CommonRetrofitClient.getInstance().api.getGameList(GetGameListReq(page, size, type))
    }

    /**
     * Returns the first "|"-separated part of the stored device id, e.g. "abc|def" gives "abc"; an
     * empty id is returned unchanged.
     */
    private fun getDeviceId(): String{
        val deviceId = MixUtils.getOldDeviceId(ActivityStackManager.getApplicationContext())
        if(deviceId.isEmpty()){
            return deviceId
        }
        val array = deviceId.split("|")
        if(array.isEmpty()){
            return deviceId
        }
        return array[0]
    }

    /**
     * Returns every "|"-separated device id, or null when none is stored, which makes
     * getDeviceIdsStr fall back to the OAID.
     */
    private fun getDeviceIds(): List<String>?{
        val deviceId = MixUtils.getOldDeviceId(ActivityStackManager.getApplicationContext())
        if(deviceId.isEmpty()){
            return null
        }
        return deviceId.split("|")
    }

    /**
     * Strips every dash from the OAID, e.g. "ab-12-cd" becomes "ab12cd".
     */
    private fun getOaid(): String{
        val oaid = MixUtils.getOaid(ActivityStackManager.getApplicationContext())
        var ret = ""
        oaid.split("-").forEach { ret += it }
        return ret
    }

    private fun buildXianWanUrl(appId: String, appSecret: String, type: GameListType, page: Int, size: Int,
                                urlType: XianWanUrlType = XianWanUrlType.List): String{
        // The query string is built by hand: values are appended without URL encoding, so they are
        // sent exactly as collected.
        var baseUrl = if(urlType == XianWanUrlType.List) "$xianWanHost/try/API/try_api_list?" else "$xianWanHost/adwall/api/myActionAdList?"
        // mutableMapOf keeps insertion order, so the parameters appear in the URL in the order
        // they are assigned below.
        val params = mutableMapOf<String, String>()

        params["appid"] = appId
        params["ptype"] = "2"
        params["appsign"] = DataManager.userId.toString()
        params["deviceid"] =  getDeviceId()
        params["msaoaid"] =  getOaid()
        params["androidosv"] = Build.VERSION.SDK_INT.toString()
        params["xwversion"] = "2"
        // The "entrance" type is sent as adtype 0; every other type sends its own value.
        if(type.value == "entrance"){
            params["adtype"] = "0"
        }else{
            params["adtype"] = type.value.toString()
        }
        params["page"] = page.toString()
        params["size"] = size.toString()
        // keycode is the MD5 of appid, deviceid, msaoaid, androidosv, ptype, appsign and the
        // secret, joined in that order with no separators; page, size and adtype are not signed,
        // and the secret itself never appears in the URL.
        params["keycode"] = md5(params["appid"] + params["deviceid"] + params["msaoaid"] + params["androidosv"] + params["ptype"] + params["appsign"] + appSecret)
        for(item in params){
            baseUrl += "${item.key}=${item.value}&"
        }
        // Drops the trailing "&" left by the loop, e.g. "…?a=1&b=2&" becomes "…?a=1&b=2".
        return baseUrl.substring(0, baseUrl.length - 1)
    }

    private fun buildDuoYouUrl(mediaId: String, appSecret: String, type: GameListType, page: Int, size: Int,
                                urlType: DuoYouUrlType = DuoYouUrlType.List): String{
        var baseUrl = if(urlType == DuoYouUrlType.List) "$duoYouHost/api/list?" else "$duoYouHost/api/attends?"
        val params = mutableMapOf<String, String>()

        val userId = DataManager.userId.toString()

        // The device ids are already URL-encoded JSON, and that same encoded string is both sent
        // and passed to the signature.
        val deviceIds = getDeviceIdsStr()

        params["media_id"] = mediaId
        params["user_id"] = userId
        params["device_ids"] = deviceIds
        params["device_type"] = "2"
        // Only the list endpoint takes a type filter.
        if(urlType == DuoYouUrlType.List)
            params["type"] = type.value
        params["page"] = page.toString()
        params["size"] = size.toString()
        // The signature covers the device ids, device type "2", media id, user id and secret, but
        // not page, size or type.
        params["sign"] = DuoYouUtil.GetSignature(deviceIds, "2", mediaId, userId, appSecret)
        for(item in params){
            baseUrl += "${item.key}=${item.value}&"
        }
        return baseUrl.substring(0, baseUrl.length - 1)
    }

    private fun getDeviceIdsStr():String{
        // Ids are keyed "1", "2", … by position, e.g. "x|y" becomes {"1":"x","2":"y"}; with no
        // device id, the OAID alone is stored under "1".
        val map = arrayMapOf<String, String>()
        val deviceIds = getDeviceIds()
        if(deviceIds == null){
            map["1"] = getOaid()
        }else{
            deviceIds.forEachIndexed { index, s ->
                map[(index + 1).toString()] = s
            }
        }

        val jObj = JSONObject()
        for(item in map){
            jObj.put(item.key, item.value)
        }

        // The JSON text is URL-encoded as UTF-8 so that braces, quotes and colons can go into the
        // query string.
        return URLEncoder.encode(jObj.toString(), "utf-8")
    }

    private fun md5(content: String): String{
        try {
            // Produces the 32-character lowercase hex MD5 that buildXianWanUrl sends as keycode.
            val digest = MessageDigest.getInstance("MD5")
            // toByteArray uses the platform default charset, so the digest of non-ASCII input
            // depends on it.
            val result = digest.digest(content.toByteArray())
            val sb = StringBuffer()
            // 把每一个byte 做一个与运算 0xff;
            for (b in result) {
                // 与运算
                val number = b.toInt() and 0xff
                var str = Integer.toHexString(number)
                // Pads single-digit hex with a leading zero, e.g. byte 10 gives "a" and is written
                // as "0a", so every byte takes two characters.
                if (str.length < 2) {
                    sb.append("0")
                }
                sb.append(str)
            }
            // 标准的md5加密后的结果
            return sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            // When MD5 is unavailable, an empty string is returned and becomes the keycode value.
            return ""
        }
    }
}
