/*
 * Holds BaseRsp<Nothing> as a reified generic Type for Gson serialization calls.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

internal class AppSettingApiGetAllRspCodeTypeToken3_13 : TypeToken<BaseRsp<Nothing>>()
