/*
 * Gson TypeToken for BaseRsp<Any?>?, so data deserializes as untyped JSON values.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class UploadCheckAppPackPostType1 : TypeToken<BaseRsp<Any?>?>()
