package prinotix.client

import android.os.Looper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseReq
import java.net.InetAddress
import java.util.concurrent.TimeUnit

/**
 * Shared set-up: a server on 127.0.0.1 that ApiConfig points at, and main-looper delivery. A plain
 * Application, so the app's start-up (and its one-time statics) stays out of these tests.
 */
@Config(application = android.app.Application::class)
abstract class ApiServerTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own server and intercepted list.
     */
    val server = MockWebServer()
    /**
     * The codes the interceptor was given, in order: the HTTP status on success, the mapped error
     * key on failure.
     */
    val intercepted = mutableListOf<Int>()
    /**
     * Read on every call, so a test can switch the network off after set-up.
     */
    var networkUp = true

    @Before
    fun startServer() {
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        ApiClient.init(RuntimeEnvironment.getApplication())
        // ApiConfig.instance outlives each test, so encryption is reset here and an encrypting
        // test doesn't carry over.
        ApiConfig.instance.isEncrypt = false
        ApiConfig.instance.apiHost = server.url("/").toString().trimEnd('/')
        // Fixed envelope values that envelope() asserts: "token-1" and "dev-1".
        ApiConfig.instance.createBaseReq = { BaseReq("app", 7, "dev-1", "15", "brand", 3, "2026-01-01 10:00:00", "token-1", null) }
        ApiConfig.instance.checkNetWork = { networkUp }
        ApiConfig.instance.responseBodyInterceptor = { _, code, _, _ -> intercepted += code; true }
    }

    @After
    fun stopServer() = server.shutdown()

    /**
     * The default BusParam is JSON null, for calls whose answer carries no data.
     */
    fun reply(busParam: String = "null", status: Int = 200) = server.enqueue(MockResponse().setResponseCode(status)
        .setBody("""{"Code":"Success","Msg":"ok","IsSuccess":true,"RspTime":"t","ReqId":"r-1","BusParam":$busParam}"""))

    /** Runs a callback-form call and returns what the callback got on the main looper. */
    @Suppress("UNCHECKED_CAST")
    fun <T> await(call: ((T) -> Unit) -> Unit): T {
        // A sentinel, so a callback that delivers null is told apart from one that never ran.
        val none = Any()
        var result: Any? = none
        // Fails if the callback is run off the main looper.
        call { assertEquals(Looper.getMainLooper(), Looper.myLooper()); result = it }
        // 45 s leaves room for the client's timeout in timeoutAndFailure.
        val end = System.currentTimeMillis() + 45_000
        while (result === none && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // On time-out the sentinel is returned; the unchecked cast only fails where the caller
        // uses it as T.
        return result as T
    }

    /** The envelope the server got at [path]: the BaseReq fields plus BusParam. */
    fun envelope(path: String): JsonObject {
        // takeRequest gives null after 5 s without a request, and !! turns that into a failure
        // here.
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals(path, request.path)
        val json = JsonParser.parseString(request.body.readUtf8()).asJsonObject
        assertEquals("token-1", json["AuthToken"].asString)
        assertEquals("dev-1", json["DeviceNo"].asString)
        return json
    }
}
