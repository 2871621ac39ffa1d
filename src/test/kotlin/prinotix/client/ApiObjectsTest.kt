/*
 * Each test queues one canned JSON reply on the MockWebServer of ApiServerTest and makes one call
 * on an API object. It then checks the request path and envelope through envelope(), and one field
 * of the parsed reply. Callback calls go through await, which idles the main looper until the
 * callback fires. The article call is a suspend function run inside runBlocking.
 */
package prinotix.client

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prinotix.client.apis.AccountApi
import prinotix.client.apis.ActivitiesApi
import prinotix.client.apis.ActivityWithdrawalApi
import prinotix.client.apis.AdPullApi
import prinotix.client.apis.AppSettingApi
import prinotix.client.apis.ArticleApi
import prinotix.client.apis.DailyCheckApi
import prinotix.client.apis.IncentiveVideoApi
import prinotix.client.apis.InvitationApi
import prinotix.client.apis.MessageApi
import prinotix.client.apis.UserFeelBackApi
import prinotix.client.apis.WithdrawApi
import prinotix.client.enums.AdveringSpaceName
import prinotix.client.enums.FeelBackTopicType
import prinotix.client.enums.IncentiveVideoType
import prinotix.client.enums.MessageClassification
import prinotix.client.enums.RewardArticleType
import prinotix.client.enums.ThirdPaymentChannel
import prinotix.client.infrastructure.Utils
import prinotix.client.models.AddFeelBackReq
import prinotix.client.models.BasePageRsp
import prinotix.client.models.BaseRsp
import prinotix.client.models.BindInvitationCodeReq
import prinotix.client.models.BoxNumberDTO
import prinotix.client.models.GetH5AdReq
import prinotix.client.models.GetMessageReq
import prinotix.client.models.LaunchActivityWithdrawalReq
import prinotix.client.models.ReportBrowsingHistoryReq
import prinotix.client.models.ReportScoreReq
import prinotix.client.models.SignInRsp
import prinotix.client.models.UserFlowAmountListReq
import prinotix.client.models.UserFlowAmountListRsp
import prinotix.client.models.WithdrawListItemRsp
import prinotix.client.models.WithdrawListReq
import java.text.SimpleDateFormat
import java.util.Date

/** One call per API object the app uses, each through a real HTTP exchange on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class ApiObjectsTest : ApiServerTest() {

    @Test
    fun accountFlowListIsSignedAndPaged() {
        // This paged reply is written out here because reply() only fills BusParam. Paged
        // responses carry Total, HasNext and Rows at the top level instead.
        server.enqueue(okhttp3.mockwebserver.MockResponse().setBody(
            """{"Code":"Success","Msg":"ok","IsSuccess":true,"RspTime":"t","ReqId":"r","Total":1,"HasNext":false,"Rows":[{"Id":5,"OnPrice":1.5,"Reason":"read"}]}"""))
        val rsp = await<BasePageRsp<UserFlowAmountListRsp>> { AccountApi.getUserFlowAmountList(UserFlowAmountListReq(10, 2), it) }
        val request = server.takeRequest()
        assertEquals("/account/flow", request.path)
        // The Sign header is Utils.setMD5 of the fixed prefix followed by the current date and
        // hour, so its value changes every hour.
        assertEquals(Utils.setMD5("sign-salt-placeholder" + SimpleDateFormat("yyyy-MM-dd HH").format(Date())), request.getHeader("Sign"))
        assertEquals("application/json; charset=utf-8", request.getHeader("Content-Type"))
        // The request's BusParam holds UserFlowAmountListReq(10, 2) with capitalised keys,
        // PageSize first and then PageNum.
        assertEquals("""{"PageSize":10,"PageNum":2}""", com.google.gson.JsonParser.parseString(request.body.readUtf8()).asJsonObject["BusParam"].toString())
        assertEquals(1L, rsp.total)
        assertEquals("read", rsp.rows!![0].reason)
        // The responseBodyInterceptor set up in ApiServerTest records each status code it sees. A
        // single 200 means it ran once, for this exchange.
        assertEquals(listOf(200), intercepted)
    }

    @Test
    fun activitiesBoxNumber() {
        reply("""{"OpenBoxNumber":2,"CloseBoxNumber":3}""")
        val rsp = await<BaseRsp<BoxNumberDTO>> { ActivitiesApi.getBoxNumber(it) }
        envelope("/activity/unpack_no")
        assertEquals(3, rsp.busParam!!.closeBoxNumber)
        // ReqId comes from the envelope that reply() builds, so BaseRsp reads the top-level fields
        // next to BusParam.
        assertEquals("r-1", rsp.reqId)
    }

    @Test
    fun activityWithdrawalLaunch() {
        reply("""{"Remark":"done"}""")
        // values()[0] picks the first constant, so the test holds whatever the enum's constants
        // are called.
        val rsp = await<BaseRsp<*>> { ActivityWithdrawalApi.launchActivityWithdrawal(LaunchActivityWithdrawalReq(9, ThirdPaymentChannel.values()[0]), it) }
        assertEquals(9, envelope("/withdraw/activity/launch")["BusParam"].asJsonObject["Id"].asInt)
        assertEquals(true, rsp.isSuccess)
    }

    @Test
    fun adPullH5Ad() {
        reply("""{"AdTitle":"t1"}""")
        val rsp = await<BaseRsp<prinotix.client.models.GetH5AdRsp>> { AdPullApi.getH5Ad(GetH5AdReq(AdveringSpaceName.values()[0]), it) }
        // The enum reaches BusParam as its constant name.
        assertEquals(AdveringSpaceName.values()[0].name, envelope("/ad/h5")["BusParam"].asJsonObject["AdveringSpaceName"].asString)
        assertEquals("t1", rsp.busParam!!.adTitle)
    }

    @Test
    fun appGlobalSetting() {
        reply("""{"IsSkipRoot":true}""")
        val rsp = await<BaseRsp<prinotix.client.models.AppGlobalSettingDTO>> { AppSettingApi.getAppGlobalSetting(it) }
        // JsonObject.get gives Kotlin null only for a missing key, not for a JSON null. So this
        // call sends an envelope with no BusParam at all.
        assertEquals(true, envelope("/app/report")["BusParam"] == null)
        assertEquals(true, rsp.busParam!!.isSkipRoot)
    }

    @Test
    fun articleReportSuspend() = runBlocking {
        reply("""{"SingleTimes":4}""")
        // The suspend form returns the reply directly, with no callback and no await.
        val rsp = ArticleApi.reportArticleBrowsingHistory(ReportBrowsingHistoryReq(RewardArticleType.values()[0], 77, "c"))
        assertEquals(77, envelope("/article/report")["BusParam"].asJsonObject["ArticleId"].asInt)
        assertEquals(4, rsp.busParam!!.singleTimes)
    }

    @Test
    fun dailySignIn() {
        reply("""{"SignGold":30}""")
        val rsp = await<BaseRsp<SignInRsp>> { DailyCheckApi.signIn(it) }
        envelope("/daily/sign_in")
        assertEquals(30, rsp.busParam!!.signGold)
    }

    @Test
    fun incentiveVideoReportScore() {
        reply("""{}""")
        await<BaseRsp<*>> { IncentiveVideoApi.reportScore(ReportScoreReq(IncentiveVideoType.values()[0], "s", 8), it) }
        assertEquals(8, envelope("/incentive_video/report")["BusParam"].asJsonObject["Score"].asInt)
    }

    @Test
    fun invitationBind() {
        reply()
        // reply() with no argument sends BusParam as null, so only envelope fields such as Code
        // can be checked.
        val rsp = await<BaseRsp<Any>> { InvitationApi.bindInvitationCode(BindInvitationCodeReq("ABC"), it) }
        assertEquals("ABC", envelope("/invite/binding")["BusParam"].asJsonObject["InvitationCode"].asString)
        assertEquals("Success", rsp.code)
    }

    @Test
    fun messagePage() {
        reply()
        // GetMessageReq takes the page size first, so 5 reaches the server as PageSize.
        await<BasePageRsp<*>> { MessageApi.getMessage(GetMessageReq(5, 1, MessageClassification.values()[0]), it) }
        assertEquals(5, envelope("/msg")["BusParam"].asJsonObject["PageSize"].asInt)
    }

    @Test
    fun withdrawRecords() {
        reply()
        await<BasePageRsp<WithdrawListItemRsp>> { WithdrawApi.getUserWithdrawList(WithdrawListReq(20, 3), it) }
        // WithdrawListReq(20, 3) puts 3 in PageNum, the same argument order as the other page
        // requests.
        assertEquals(3, envelope("/withdraw/records")["BusParam"].asJsonObject["PageNum"].asInt)
    }

    @Test
    fun feelBackAdd() {
        reply()
        await<BaseRsp<Any>> { UserFeelBackApi.addFeelBack(AddFeelBackReq(FeelBackTopicType.values()[0], "slow", "img", null, null), it) }
        assertEquals("slow", envelope("/feedback/add")["BusParam"].asJsonObject["TopicContent"].asString)
    }
}
