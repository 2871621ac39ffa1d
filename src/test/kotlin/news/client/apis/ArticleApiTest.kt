/*
 * Checks the news client's ApiClient round trip against an OkHttp MockWebServer on a free loopback
 * port. setUp points ApiConfig.instance at the server and makes the network check pass. It also
 * records each HTTP-level code and envelope code into seen through the body interceptor. answer
 * and sent apply DES on the server's side when isEncrypt is on, so tests write and read plain JSON
 * either way. Tests cover encrypted and plain requests in both callback and suspend forms. They
 * also check that HTTP status errors, bad bodies, no network, a closed port and a cut-off body
 * each become a failed BaseRsp with a code and a mapped message.
 */
package news.client.apis

import android.app.Application
import android.os.Looper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.melnerex.client2.infrastructure.DESUtils
import java.net.InetAddress
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import news.client.enums.BaseRspCode
import news.client.enums.NewsCategoryType
import news.client.enums.UserSexType
import news.client.enums.VideoCategoryType
import news.client.infrastructure.ApiClient
import news.client.infrastructure.ApiConfig
import news.client.models.BaseRsp
import news.client.models.GetNewArticleDetailsReqDTO
import news.client.models.GetNewArticleRowsReqDTO
import news.client.models.GetVideoArticleRowsReqDTO
import news.client.models.NewsArticleCategoryDTO
import news.client.models.NewsArticleCategoryReq
import news.client.models.NewsArticleDetailsDTO
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ArticleApiTest {
    private val server = MockWebServer()
    private val config = ApiConfig.instance
    /**
     * Pairs of HTTP-level code and envelope code, in arrival order, appended by the interceptor
     * set in setUp.
     */
    private val seen = mutableListOf<Pair<Int, String>>()

    @Before
    fun setUp() {
        // Port 0 lets the system choose a free port on the loopback address.
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        ApiClient.init(RuntimeEnvironment.getApplication())
        // server.url("/") ends in a slash, which is trimmed so request paths arrive as
        // /article/categories rather than with a doubled slash.
        config.apiHost = server.url("/").toString().trimEnd('/')
        config.checkNetWork = { true }
        // Returning true lets each response go on to the caller; the last callback test shows that
        // false holds it back.
        config.responseBodyInterceptor = { _, code, _, rsp -> seen += code to rsp.code; true }
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Starts the call, then idles the main looper every 5 ms for up to 10 s until a result
     * arrives. single() fails the test if none came or if more than one did.
     */
    private fun <T> await(call: ((T) -> Unit) -> Unit): T {
        val got = mutableListOf<T>()
        call { got += it }
        val end = System.currentTimeMillis() + 10_000
        while (got.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return got.single()
    }

    /**
     * Encrypts the queued reply whenever isEncrypt is on, so the client has DES text to decrypt.
     */
    private fun answer(json: String) = server.enqueue(MockResponse().setBody(
        if (config.isEncrypt) DESUtils.encryptDES(json, "CHANGEME") else json))

    private fun sent(req: RecordedRequest): JsonObject = JsonParser.parseString(req.body.readUtf8().let {
        if (config.isEncrypt) DESUtils.decryptDES(it, "CHANGEME") else it }).asJsonObject

    @Test
    fun newsCategoriesTravelEncryptedBothWays() {
        config.isEncrypt = true
        answer("""{"Code":"Success","Msg":"","IsSuccess":true,"RspTime":"","ReqId":"","BusParam":[{"Key":"Fun","Display":"d","IsShow":true}]}""")
        val rsp = await<BaseRsp<List<NewsArticleCategoryDTO?>?>> { NewsArticleApi.getCategories(NewsArticleCategoryReq(UserSexType.Female), it) }
        val req = server.takeRequest()
        assertEquals("/article/categories", req.path)
        // Encrypted bodies go as text/plain; the plain-JSON test expects application/json.
        assertEquals("text/plain", req.getHeader("Content-Type")!!.substringBefore(';'))
        val body = sent(req)
        assertEquals("Female", body["BusParam"].asJsonObject["UserSexType"].asString)
        assertTrue(body.has("AppName") && body.has("ReqTime"))
        assertTrue(rsp.isSuccess)
        // The reply's Key "Fun" must come back as NewsCategoryType.Fun.
        assertEquals(NewsCategoryType.Fun, rsp.busParam!!.single()!!.key)
        // One entry: HTTP 200 with envelope code Success.
        assertEquals(listOf(200 to "Success"), seen)
    }

    @Test
    fun suspendFormsDecryptTheAnswerToo() = runBlocking {
        config.isEncrypt = true
        answer("""{"Code":"Success","IsSuccess":true,"Total":1,"HasNext":false,"Rows":[{"Id":7,"Title":"t","CoverImgs":["c"],"ReadCount":3,"CommentCount":0}]}""")
        val rsp = NewsArticleApi.getRows(GetNewArticleRowsReqDTO(1, 10, NewsCategoryType.Car, null, 0))
        assertEquals("/article/list", server.takeRequest().path)
        assertEquals(7L, rsp.rows!!.single()!!.id)
        assertEquals(listOf("c"), rsp.rows!!.single()!!.coverImgs)
    }

    @Test
    fun videoRowsGoAsPlainJson() = runBlocking {
        config.isEncrypt = false
        answer("""{"Code":"Success","IsSuccess":true,"Total":1,"HasNext":true,"Rows":[{"Id":5,"VideoCategoryType":"Funny","VideoUrl":"v","Duration":9}]}""")
        val rsp = VideoArticleApi.getRows(GetVideoArticleRowsReqDTO(2, 20, VideoCategoryType.Funny, "d", 1))
        val req = server.takeRequest()
        assertEquals("/video/list", req.path)
        assertEquals("application/json", req.getHeader("Content-Type")!!.substringBefore(';'))
        // PageNum 2 and Category Funny come from the first and third constructor arguments.
        val busParam = sent(req)["BusParam"].asJsonObject
        assertEquals(2, busParam["PageNum"].asInt)
        assertEquals("Funny", busParam["Category"].asString)
        assertTrue(rsp.hasNext)
        assertEquals(VideoCategoryType.Funny, rsp.rows!!.single().videoCategoryType)
    }

    @Test
    fun failuresBecomeErrorEnvelopes() {
        config.isEncrypt = false
        // Each check makes one callback call to getDetails, and the response queued just before it
        // decides the outcome.
        val call = { await<BaseRsp<NewsArticleDetailsDTO?>?> { NewsArticleApi.getDetails(GetNewArticleDetailsReqDTO(1), it) }!! }
        fun check(code: BaseRspCode, msgKey: Int) = call().let {
            assertFalse(it.isSuccess)
            assertEquals(code.value, it.code)
            assertEquals(ApiClient.codeToMsgMap[msgKey], it.msg)
        }
        // 404 and 502 both map to NotFound, but under message keys -3 and -2; 500 maps to
        // ResolveResponseContentError with key -5.
        server.enqueue(MockResponse().setResponseCode(404)); check(BaseRspCode.NotFound, -3)
        server.enqueue(MockResponse().setResponseCode(502)); check(BaseRspCode.NotFound, -2)
        server.enqueue(MockResponse().setResponseCode(500)); check(BaseRspCode.ResolveResponseContentError, -5)
        config.isEncrypt = true
        // With encryption on, a body that is not DES text fails to decrypt and maps to key -9.
        server.enqueue(MockResponse().setBody("not DES text")); check(BaseRspCode.ResolveResponseContentError, -9)
        // The interceptor saw the three failing statuses as -3, -2 and -5, while the undecryptable
        // body still reported its HTTP 200.
        assertEquals(listOf(-3, -2, -5, 200), seen.map { it.first })

        config.checkNetWork = { false }
        check(BaseRspCode.NetWorkUnavailable, -1)
        // With the network check false nothing is sent, so the count stays at the four earlier
        // requests.
        assertEquals(4, server.requestCount)

        config.checkNetWork = { true }
        // Binds a socket only to learn a free port and closes it at once, so nothing listens there
        // and the call ends in SystemError with key -8.
        config.apiHost = "http://127.0.0.1:" + ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { it.localPort }
        check(BaseRspCode.SystemError, -8)

        // an interceptor answering false keeps the answer from the caller
        var called = false
        // The interceptor reports through await whether the caller's callback had run. Answering
        // false must keep that callback from ever running, so both asserts see false.
        assertFalse(await<Boolean> { asked ->
            config.responseBodyInterceptor = { _, _, _, _ -> asked(called); false }
            NewsArticleApi.getDetails(GetNewArticleDetailsReqDTO(1)) { called = true }
        })
        assertFalse(called)
    }

    @Test
    fun brokenAnswersBecomeErrorEnvelopesToo() = runBlocking {
        config.isEncrypt = false
        fun check(code: BaseRspCode, msgKey: Int, rsp: BaseRsp<*>) {
            assertFalse(rsp.isSuccess)
            assertEquals(code.value, rsp.code)
            assertEquals(ApiClient.codeToMsgMap[msgKey], rsp.msg)
        }
        // a 200 whose body is no JSON
        server.enqueue(MockResponse().setBody("<html>busy</html>"))
        // A 200 whose body is not JSON maps to key -4.
        check(BaseRspCode.ResolveResponseContentError, -4, NewsArticleApi.getDetails(GetNewArticleDetailsReqDTO(1)))
        // a body that breaks off while it is read
        fun cutOff() = server.enqueue(MockResponse().setBody("{\"Code\":\"Success\",\"IsSuccess\":true,\"Msg\":\"" + "x".repeat(4096) + "\"}")
            .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY))
        // About 4 KB of message text with a disconnect mid-body; both the suspend and the callback
        // form must end in SystemError with key -8.
        cutOff()
        check(BaseRspCode.SystemError, -8, NewsArticleApi.getDetails(GetNewArticleDetailsReqDTO(1)))
        cutOff()
        check(BaseRspCode.SystemError, -8, await<BaseRsp<NewsArticleDetailsDTO?>?> { NewsArticleApi.getDetails(GetNewArticleDetailsReqDTO(1), it) }!!)
    }
}
