/*
 * Tests the shared Retrofit API against a MockWebServer on a free local port: each test points
 * ApiConfig's host at the server, queues a reply, makes one call and checks both the recorded
 * request and the parsed result. The isEncrypt switch decides whether answer DES-encrypts the
 * queued body and sent decrypts the captured one, with the same key both ways, so each test sets
 * it before its call.
 */
package com.melnerex.client2.apis

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.melnerex.client2.infrastructure.ApiConfig
import com.melnerex.client2.infrastructure.DESUtils
import com.melnerex.client2.infrastructure.retrofitclient.CommonRetrofitClient
import com.melnerex.client2.infrastructure.setMD5
import com.melnerex.client2.models.req.GetGameListReq
import com.melnerex.client2.models.req.ShortVideoDataReq
import java.net.InetAddress
import java.text.SimpleDateFormat
import java.util.Date
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import retrofit2.HttpException

class APIServiceTest {
    private val server = MockWebServer()
    private val config = ApiConfig.instance
    /**
     * A getter, so each use asks the client again rather than holding one made at construction.
     */
    private val api get() = CommonRetrofitClient.getInstance().api

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port.
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        config.apiHost = server.url("/").toString()
    }

    @After
    fun tearDown() = server.shutdown()

    private fun answer(json: String) = server.enqueue(MockResponse().setBody(
        if (config.isEncrypt) DESUtils.encryptDES(json, "CHANGEME") else json))

    private fun sent(req: RecordedRequest): JsonObject = JsonParser.parseString(req.body.readUtf8().let {
        if (config.isEncrypt) DESUtils.decryptDES(it, "CHANGEME") else it }).asJsonObject

    @Test
    fun shortVideoDataTravelsEncryptedBothWays() {
        config.isEncrypt = true
        answer("""[{"Id":3,"Title":"t","CoverImg":"c","Url":"u","Height":640,"Width":360,"BitRate":1,"Duration":15,"Capacity":1.5,"IsAdultLimit":true}]""")
        val rows = api.getShortVideoData(ShortVideoDataReq(page = 2, size = 10)).blockingFirst()
        val req = server.takeRequest()
        assertEquals("/api/short_video/get_short_video_data", req.path)
        // Encrypted bodies go as text/plain; any charset after the semicolon is ignored.
        assertEquals("text/plain", req.getHeader("Content-Type")!!.substringBefore(';'))
        val body = sent(req)
        // The request's own fields sit under BusParam, beside common fields such as ChannelName.
        assertEquals(2, body["BusParam"].asJsonObject["Page"].asInt)
        assertTrue(body.has("ChannelName"))
        assertEquals(3L, rows.single().id)
        assertTrue(rows.single().isAdultLimit)
    }

    @Test
    fun globalSettingGoesPlainAndSigned() {
        config.isEncrypt = false
        answer("""{"Code":"Success","IsSuccess":true,"BusParam":{"DefaultIndexKey":"video","IsInformer":true,"BottomTabItems":[{"IdName":"video","ShowName":"v","SortIndex":1}],"ShortVideoCategories":[{"Id":4,"Name":"n","CoverImgUrl":"i"}]}}""")
        val rsp = api.getGlobalSetting("").blockingFirst()
        val req = server.takeRequest()
        assertEquals("/api/report", req.path)
        assertEquals("application/json", req.getHeader("Content-Type")!!.substringBefore(';'))
        // The Sign header is expected to be the MD5 of the salt followed by the local date and
        // hour in yyyy-MM-dd HH form.
        assertEquals(("SIGN_SALT_PLACEHOLDER" + SimpleDateFormat("yyyy-MM-dd HH").format(Date())).setMD5(), req.getHeader("Sign"))
        assertEquals(config.apiHost.removePrefix("http://"), req.getHeader("Host"))
        // An empty argument is sent as an empty BusParam string.
        assertEquals("", sent(req)["BusParam"].asString)
        assertTrue(rsp.isSuccess)
        assertEquals("video", rsp.busParam!!.bottomTabItems.single().idName)
        assertEquals(4, rsp.busParam!!.shortVideoCategories.single().id)
    }

    @Test
    fun newsListSendsAPlainFormAndReadsAnEncryptedAnswer() {
        config.isEncrypt = true
        answer("""[{"Data":"x"}]""")
        val rows = api.getNewsList(1, 20).blockingFirst()
        val req = server.takeRequest()
        assertEquals("/api/news/list", req.path)
        // Even with encryption on, this call sends a plain form body, so it is read raw rather
        // than through sent.
        assertEquals("page=1&size=20", req.body.readUtf8())
        assertEquals("x", rows.single().data)
    }

    @Test
    fun failuresReachTheStream() {
        config.isEncrypt = true
        server.enqueue(MockResponse().setResponseCode(500))
        // A 500 reaches the subscriber as an HttpException; await waits for the stream to end
        // first.
        api.getGameList(GetGameListReq(1, 10, 0)).test().await().assertError(HttpException::class.java)
        server.enqueue(MockResponse().setBody("not DES text"))
        // the converter gives null for a body it cannot decrypt, which Rx delivers as an error
        api.getGameList(GetGameListReq(1, 10, 0)).test().await().assertError(NullPointerException::class.java)
    }
}
