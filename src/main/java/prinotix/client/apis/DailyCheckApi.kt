/*
 * Wraps the server's daily sign-in, watch-video sign-in and daily share endpoints as pairs of
 * calls, one taking a callback and one suspending. Every method follows the same three steps:
 * build a fresh ApiClient, ask the shared ApiConfig.instance for a base request, then post that
 * request to a fixed path. No endpoint adds its own parameters, so the body sent is only what
 * createBaseReq supplies at call time. Within each pair the path string is written twice and must
 * be changed in both members together.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp
import prinotix.client.models.DailyCheckDTO
import prinotix.client.models.SignInRsp
import prinotix.client.models.TodaySignInDTO
import prinotix.client.models.TodayWatchVideoSignInDTO

/**
 * 签到等相关
 *
 */
object DailyCheckApi {

    /**
     * 获取每日签到看视频等信息
     *
     */
    fun getDailyWatchVideoCheck(callBack: (BaseRsp<List<DailyCheckDTO>>) -> Unit): Unit {
        // A new client is made on each call, so this object keeps no client or connection between
        // requests.
        val client = ApiClient()
        // Built per call rather than cached, so it reflects whatever ApiConfig holds at the moment
        // of the request.
        val baseReq = ApiConfig.instance.createBaseReq()
        // This form returns Unit, and the response reaches the caller only through callBack, whose
        // parameter type sets the payload type that post is called with.
        client.post("/daily/watch_video_sign_in/infos", baseReq, callBack)
    }

    /**
     * 获取每日签到看视频等信息
     *
     */
    suspend fun getDailyWatchVideoCheck(): BaseRsp<List<DailyCheckDTO>> {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        // The suspend form hands back whatever post yields, and post's result type is inferred
        // from this function's declared return type, so editing that type changes the expected
        // payload.
        return client.post("/daily/watch_video_sign_in/infos", baseReq)
    }

    /**
     * 获取今日看视频签到信息
     *
     */
    fun getTodayWatchVideoSignInInfo(callBack: (BaseRsp<TodayWatchVideoSignInDTO>) -> Unit): Unit {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        // Uses the same today_info path as its suspend twin below, and the two differ only in how
        // the result is delivered.
        client.post("/daily/watch_video_sign_in/today_info", baseReq, callBack)
    }

    /**
     * 获取今日看视频签到信息
     *
     */
    suspend fun getTodayWatchVideoSignInInfo(): BaseRsp<TodayWatchVideoSignInDTO> {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        return client.post("/daily/watch_video_sign_in/today_info", baseReq)
    }

    /**
     * 看视频签到
     *
     */
    fun watchVideoSignIn(callBack: (BaseRsp<SignInRsp>) -> Unit): Unit {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        // Posts to the bare watch_video_sign_in path, while the info queries use its infos and
        // today_info subpaths.
        client.post("/daily/watch_video_sign_in", baseReq, callBack)
    }

    /**
     * 看视频签到
     *
     */
    suspend fun watchVideoSignIn(): BaseRsp<SignInRsp> {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        return client.post("/daily/watch_video_sign_in", baseReq)
    }

    /**
     * 获取每日签到信息
     *
     */
    fun getDailyCheck(callBack: (BaseRsp<List<DailyCheckDTO>>) -> Unit): Unit {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        // The plain sign-in group mirrors the watch-video group under /daily/sign_in, with the
        // same DTO list type for its infos.
        client.post("/daily/sign_in/infos", baseReq, callBack)
    }

    /**
     * 获取每日签到信息
     *
     */
    suspend fun getDailyCheck(): BaseRsp<List<DailyCheckDTO>> {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        return client.post("/daily/sign_in/infos", baseReq)
    }

    /**
     * 获取今日签到信息
     *
     */
    fun getTodaySignInInfo(callBack: (BaseRsp<TodaySignInDTO>) -> Unit): Unit {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        // Today's plain sign-in info comes back as TodaySignInDTO, a different type from the
        // watch-video TodayWatchVideoSignInDTO.
        client.post("/daily/sign_in/today_info", baseReq, callBack)
    }

    /**
     * 获取今日签到信息
     *
     */
    suspend fun getTodaySignInInfo(): BaseRsp<TodaySignInDTO> {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        return client.post("/daily/sign_in/today_info", baseReq)
    }

    /**
     * 签到
     *
     */
    fun signIn(callBack: (BaseRsp<SignInRsp>) -> Unit): Unit {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        // The sign-in actions here and below (double, install, restart, supplement) all answer
        // with BaseRsp<SignInRsp>, so only the path tells them apart.
        client.post("/daily/sign_in", baseReq, callBack)
    }

    /**
     * 签到
     *
     */
    suspend fun signIn(): BaseRsp<SignInRsp> {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        return client.post("/daily/sign_in", baseReq)
    }

    /**
     * 每日双倍领取接口
     *
     */
    fun doubleSignIn(callBack: (BaseRsp<SignInRsp>) -> Unit): Unit {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        client.post("/daily/sign_in/double", baseReq, callBack)
    }

    /**
     * 每日双倍领取接口
     *
     */
    suspend fun doubleSignIn(): BaseRsp<SignInRsp> {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        return client.post("/daily/sign_in/double", baseReq)
    }

    /**
     * 安装签到接口
     *
     */
    fun installSignIn(callBack: (BaseRsp<SignInRsp>) -> Unit): Unit {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        client.post("/daily/sign_in/install", baseReq, callBack)
    }

    /**
     * 安装签到接口
     *
     */
    suspend fun installSignIn(): BaseRsp<SignInRsp> {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        return client.post("/daily/sign_in/install", baseReq)
    }

    /**
     * 重新开始签到
     *
     */
    fun restartSignIn(callBack: (BaseRsp<SignInRsp>) -> Unit): Unit {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        client.post("/daily/sign_in/restart", baseReq, callBack)
    }

    /**
     * 重新开始签到
     *
     */
    suspend fun restartSignIn(): BaseRsp<SignInRsp> {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        return client.post("/daily/sign_in/restart", baseReq)
    }

    /**
     * 补签到接口
     *
     */
    fun supplement(callBack: (BaseRsp<SignInRsp>) -> Unit): Unit {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        // No day or count is passed, and the request body is the same base request that every
        // other method sends.
        client.post("/daily/sign_in/supplement", baseReq, callBack)
    }

    /**
     * 补签到接口
     *
     */
    suspend fun supplement(): BaseRsp<SignInRsp> {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        return client.post("/daily/sign_in/supplement", baseReq)
    }

    /**
     * 获取每日分享邀请url
     *
     */
    fun todayShareInvitationUrl(callBack: (BaseRsp<Any>) -> Unit): Unit {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        // The payload is typed Any, so the caller must check or cast the data itself before using
        // it as a URL.
        client.post("/daily/share/url", baseReq, callBack)
    }

    /**
     * 获取每日分享邀请url
     *
     */
    suspend fun todayShareInvitationUrl(): BaseRsp<Any> {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        // Must keep the same /daily/share/url path as the callback version above.
        return client.post("/daily/share/url", baseReq)
    }
}
