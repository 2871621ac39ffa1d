/*
 * Checks how the prinotix client turns failed sign-in calls into error envelopes. It builds on
 * ApiServerTest, using its server, await, reply, networkUp and intercepted members. assertError
 * checks the envelope's code, its message looked up in ApiClient.codeToMsgMap under the mapped
 * key, and its failure flag. It also checks that the interceptor's last recorded code was that
 * same key. Tests cover no network, bad statuses and bodies, timeouts, a stopped server, a cut-off
 * body in the suspend form and an encrypted request body.
 */
package prinotix.client

import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prinotix.client.apis.DailyCheckApi
import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp
import prinotix.client.models.SignInRsp
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ApiErrorPathsTest : ApiServerTest() {

    private fun signIn() = await<BaseRsp<SignInRsp>> { DailyCheckApi.signIn(it) }

    private fun assertError(rsp: BaseRsp<*>, code: BaseRspCode, mapped: Int) {
        assertEquals(code.value, rsp.code)
        assertEquals(ApiClient.codeToMsgMap[mapped], rsp.msg)
        assertFalse(rsp.isSuccess)
        assertEquals(mapped, intercepted.last())
    }

    @Test
    fun noNetworkSendsNothing() {
        networkUp = false
        assertError(signIn(), BaseRspCode.NetWorkUnavailable, -1)
        // No request reaches the server while the network is reported down.
        assertEquals(0, server.requestCount)
    }

    @Test
    fun statusAndBodyErrors() {
        server.enqueue(MockResponse().setResponseCode(502))
        assertError(signIn(), BaseRspCode.NotFound, -2)
        server.enqueue(MockResponse().setResponseCode(404))
        assertError(signIn(), BaseRspCode.NotFound, -3)
        server.enqueue(MockResponse().setBody("not json"))
        assertError(signIn(), BaseRspCode.ResolveResponseContentError, -4)
        server.enqueue(MockResponse().setResponseCode(500))
        assertError(signIn(), BaseRspCode.ResolveResponseContentError, -5)
    }

    @Test
    fun timeoutAndFailure() {
        // NO_RESPONSE leaves the request unanswered until the client's timeout gives key -7.
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE))
        assertError(signIn(), BaseRspCode.Timeout, -7)
        // Once the server is shut down the call fails outright, giving SystemError with key -8.
        server.shutdown()
        assertError(signIn(), BaseRspCode.SystemError, -8)
    }

    @Test
    fun bodyStallingAfterHeadersTimesOut() {
        // A Content-Length of 100 with a 2-byte body keeps the client waiting for bytes that never
        // come, until it times out.
        server.enqueue(MockResponse().setBody("{}").setHeader("Content-Length", 100))
        assertError(signIn(), BaseRspCode.Timeout, -7)
    }

    @Test
    fun bodyCutOffInSuspendCallIsSystemError() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"Code":"Success","Msg":"ok","IsSuccess":true}""")
            .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY))
        val rsp = DailyCheckApi.signIn()
        assertEquals(BaseRspCode.SystemError.value, rsp.code)
        assertEquals(ApiClient.codeToMsgMap[-8], rsp.msg)
    }

    @Test
    fun encryptedBodyIsNotSentInClear() {
        ApiConfig.instance.isEncrypt = true
        reply()
        signIn()
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("text/plain; charset=utf-8", request.getHeader("Content-Type"))
        // The request body, read as text, must not contain token-1.
        assertFalse(request.body.readUtf8().contains("token-1"))
    }
}
