/*
 * Wraps the article endpoints (browsing reports and rewards, hot words with their optimization and
 * prize, and the earning strategy, missions and task apply and complete) as methods that each send
 * one POST. Every method builds a fresh ApiClient and a base request from the shared
 * ApiConfig.instance. When it takes a request object, it stores that object in busParam, then
 * posts to a fixed path. Each endpoint appears twice: a callback form that hands the response to
 * the caller's function, and a suspend form that returns the BaseRsp. Only the repeated literal
 * links the two forms, so both must keep the same path string.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.ApplyTheTaskRsp
import prinotix.client.models.BaseRsp
import prinotix.client.models.CompleteTheTaskRsp
import prinotix.client.models.DoTheTaskReq
import prinotix.client.models.GetMorProfitStrategyRsp
import prinotix.client.models.GetSearchWordOptimizePrizeReq
import prinotix.client.models.MorProfitTaskListClassifyDTO
import prinotix.client.models.ReceiveBrowserRewardRep
import prinotix.client.models.ReceiveBrowserRewardRsp
import prinotix.client.models.ReportBrowsingHistoryReq
import prinotix.client.models.ReportBrowsingHistoryRsp
import prinotix.client.models.SearchWordOptimizeReq
import prinotix.client.models.SearchWordOptimizeRsp

/**
 * The object holds no fields, so each call stands alone and shares only ApiConfig.instance with
 * the others.
 */
object ArticleApi {


    fun reportArticleBrowsingHistory(req: ReportBrowsingHistoryReq, callBack: (BaseRsp<ReportBrowsingHistoryRsp>) -> Unit) {
        // A new client per call means nothing from one request is kept on this object for the
        // next.
        val client = ApiClient()

        // createBaseReq supplies the common envelope, and the endpoint's own payload goes only
        // into busParam.
        val realReq = ApiConfig.instance.createBaseReq()


        realReq.busParam = req
        // The callback form returns Unit, so the caller sees the outcome only through callBack.
        client.post("/article/report", realReq, callBack)


    }


    /**
     * Suspends the caller until the POST to /article/report yields a BaseRsp, rather than passing
     * it to a callback.
     */
    suspend fun reportArticleBrowsingHistory(req: ReportBrowsingHistoryReq
                                             ): BaseRsp<ReportBrowsingHistoryRsp> {


        val client = ApiClient()

        val realReq = ApiConfig.instance.createBaseReq()


        realReq.busParam = req

        return client.post("/article/report", realReq)


    }


    /**
     * The request type is ReceiveBrowserRewardRep, while the response type is
     * ReceiveBrowserRewardRsp.
     */
    fun receiveBrowserReward(req: ReceiveBrowserRewardRep, callBack: (BaseRsp<ReceiveBrowserRewardRsp>) -> Unit) {
        val client = ApiClient()

        val realReq = ApiConfig.instance.createBaseReq()


        realReq.busParam = req
        client.post("/article/prize", realReq, callBack)


    }


    suspend fun receiveBrowserReward(req: ReceiveBrowserRewardRep
                                     ): BaseRsp<ReceiveBrowserRewardRsp> {


        val client = ApiClient()

        val realReq = ApiConfig.instance.createBaseReq()


        realReq.busParam = req

        return client.post("/article/prize", realReq)


    }


    /**
     * No busParam is set here, so the envelope goes out exactly as createBaseReq built it.
     */
    fun getHotWord(callBack: (BaseRsp<List<String>>) -> Unit) {
        val client = ApiClient()

        val realReq = ApiConfig.instance.createBaseReq()
        client.post("/article/hot_word/list", realReq, callBack)


    }


    /**
     * Like its callback twin, it sends no payload and types the data as a list of strings.
     */
    suspend fun getHotWord(
    ): BaseRsp<List<String>> {


        val client = ApiClient()

        val realReq = ApiConfig.instance.createBaseReq()

        return client.post("/article/hot_word/list", realReq)


    }


    /**
     * Posts the SearchWordOptimizeReq to the hot-word optimize path. The prize for it is a
     * separate call below.
     */
    fun searchWordOptimize(req: SearchWordOptimizeReq, callBack: (BaseRsp<SearchWordOptimizeRsp>) -> Unit) {
        val client = ApiClient()

        val realReq = ApiConfig.instance.createBaseReq()


        realReq.busParam = req
        client.post("/article/hot_word/optimize", realReq, callBack)


    }


    suspend fun searchWordOptimize(req: SearchWordOptimizeReq
                                   ): BaseRsp<SearchWordOptimizeRsp> {


        val client = ApiClient()

        val realReq = ApiConfig.instance.createBaseReq()


        realReq.busParam = req

        return client.post("/article/hot_word/optimize", realReq)


    }


    /**
     * The response data is typed as Any, so callers must check or cast whatever comes back.
     */
    fun getSearchWordOptimizePrize(req: GetSearchWordOptimizePrizeReq, callBack: (BaseRsp<Any>) -> Unit) {
        val client = ApiClient()

        val realReq = ApiConfig.instance.createBaseReq()


        realReq.busParam = req
        client.post("/article/hot_word/prize", realReq, callBack)


    }


    suspend fun getSearchWordOptimizePrize(req: GetSearchWordOptimizePrizeReq
                                           ): BaseRsp<Any> {


        val client = ApiClient()

        val realReq = ApiConfig.instance.createBaseReq()


        realReq.busParam = req

        return client.post("/article/hot_word/prize", realReq)


    }


    /**
     * Sends no payload, the same as getHotWord.
     */
    fun getMorProfitStrategy(callBack: (BaseRsp<GetMorProfitStrategyRsp>) -> Unit) {
        val client = ApiClient()

        val realReq = ApiConfig.instance.createBaseReq()
        client.post("/article/earn/strategy", realReq, callBack)


    }


    suspend fun getMorProfitStrategy(
    ): BaseRsp<GetMorProfitStrategyRsp> {


        val client = ApiClient()

        val realReq = ApiConfig.instance.createBaseReq()

        return client.post("/article/earn/strategy", realReq)


    }


    /**
     * The data arrives as a list of MorProfitTaskListClassifyDTO rather than a flat list of tasks.
     */
    fun getMorProfitTaskList(callBack: (BaseRsp<List<MorProfitTaskListClassifyDTO>>) -> Unit) {
        val client = ApiClient()

        val realReq = ApiConfig.instance.createBaseReq()
        client.post("/article/earn/missions", realReq, callBack)


    }


    suspend fun getMorProfitTaskList(
    ): BaseRsp<List<MorProfitTaskListClassifyDTO>> {


        val client = ApiClient()

        val realReq = ApiConfig.instance.createBaseReq()

        return client.post("/article/earn/missions", realReq)


    }


    /**
     * applyTheTask and completeTheTask accept the same DoTheTaskReq type but post to different
     * paths and expect different response types.
     */
    fun applyTheTask(req: DoTheTaskReq, callBack: (BaseRsp<ApplyTheTaskRsp>) -> Unit) {
        val client = ApiClient()

        val realReq = ApiConfig.instance.createBaseReq()


        realReq.busParam = req
        client.post("/article/earn/apply", realReq, callBack)


    }


    suspend fun applyTheTask(req: DoTheTaskReq
                             ): BaseRsp<ApplyTheTaskRsp> {


        val client = ApiClient()

        val realReq = ApiConfig.instance.createBaseReq()


        realReq.busParam = req

        return client.post("/article/earn/apply", realReq)


    }


    /**
     * Nothing here checks that the task was applied for first. Each call is sent as given.
     */
    fun completeTheTask(req: DoTheTaskReq, callBack: (BaseRsp<CompleteTheTaskRsp>) -> Unit) {
        val client = ApiClient()

        val realReq = ApiConfig.instance.createBaseReq()


        realReq.busParam = req
        client.post("/article/earn/complete", realReq, callBack)


    }


    /**
     * Suspend twin that returns the CompleteTheTaskRsp envelope from /article/earn/complete.
     */
    suspend fun completeTheTask(req: DoTheTaskReq
                                ): BaseRsp<CompleteTheTaskRsp> {


        val client = ApiClient()

        val realReq = ApiConfig.instance.createBaseReq()


        realReq.busParam = req

        return client.post("/article/earn/complete", realReq)


    }


}
