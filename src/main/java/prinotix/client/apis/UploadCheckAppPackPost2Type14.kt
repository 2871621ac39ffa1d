/*
 * Gson TypeToken for BaseRsp<Any?>?; data becomes generic maps, lists or primitives.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class UploadCheckAppPackPost2Type14 : TypeToken<BaseRsp<Any?>?>()
