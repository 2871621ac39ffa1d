/*
 * Wraps two POST endpoints, the competing config fetch and the report upload, each offered as a
 * callback form and a suspend form that build the same request through a new ApiClient.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp
import prinotix.client.models.CompetingPackageCheckConfigDTO
import prinotix.client.models.UploadCheckAppPackDTO

object CompetingPackageApi {

    /**
     * Sends the bare base request with no busParam set.
     */
    fun getCheckConfig(callBack : (BaseRsp<List<CompetingPackageCheckConfigDTO>>) -> Unit)
    {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        client.post("/competing/config", baseReq, callBack)
    }

    //suspend method
    suspend fun getCheckConfig() : BaseRsp<List<CompetingPackageCheckConfigDTO>>
    {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        return client.post("/competing/config", baseReq)
    }

    fun uploadCheckAppPack(req : MutableList<UploadCheckAppPackDTO>, callBack : (BaseRsp<Any>) -> Unit)
    {
        val client = ApiClient()
        // The upload list rides in busParam of a fresh base request; the list is not checked, so
        // an empty one is sent as is.
        val baseReq = ApiConfig.instance.createBaseReq().apply {
            busParam = req
        }
        client.post("/competing/report", baseReq, callBack)
    }

    //suspend method
    suspend fun uploadCheckAppPack(req : MutableList<UploadCheckAppPackDTO>) : BaseRsp<Any>
    {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq().apply {
            busParam = req
        }
        return client.post("/competing/report", baseReq)
    }
}
