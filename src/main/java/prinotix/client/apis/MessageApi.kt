/*
 * Wraps three message endpoints, each in a callback form and a suspend form that returns the
 * response. Every call builds a new ApiClient and base request from ApiConfig.instance, attaches
 * any request object as busParam, and posts to a fixed path, so the object keeps no state between
 * calls.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BasePageRsp
import prinotix.client.models.BaseRsp
import prinotix.client.models.GetMessageReq
import prinotix.client.models.MessageCountDTO
import prinotix.client.models.MessageDTO
import prinotix.client.models.QuickGetMessageReq

object MessageApi {

    /**
     * Sends only the base request to /msg/no; no busParam is set.
     */
    fun getMessageNum(callBack: (rsp: BaseRsp<MessageCountDTO>) -> Unit) {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        client.post("/msg/no", baseReq, callBack)
    }

    suspend fun getMessageNum (): BaseRsp<MessageCountDTO> {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        return client.post("/msg/no", baseReq)
    }

    fun getMessage(req: GetMessageReq, callBack: (rsp: BasePageRsp<MessageDTO>) -> Unit) {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        // req goes inside the base request as busParam, not as the body on its own.
        baseReq.busParam = req
        client.post("/msg", baseReq, callBack)
    }

    suspend fun getMessage (req: GetMessageReq): BasePageRsp<MessageDTO> {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        return client.post("/msg", baseReq)
    }

    /**
     * Same steps as getMessage against /msg/quick, but the reply is a plain BaseRsp over a list
     * rather than a paged response.
     */
    fun quickGetMessage(req: QuickGetMessageReq, callBack: (rsp: BaseRsp<MutableList<MessageDTO>>) -> Unit) {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        client.post("/msg/quick", baseReq, callBack)
    }

    suspend fun quickGetMessage (req: QuickGetMessageReq): BaseRsp<MutableList<MessageDTO>> {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        return client.post("/msg/quick", baseReq)
    }

}
