/*
 * Gson TypeToken subclass capturing BaseRsp<Any>, whose argument survives erasure through the
 * superclass.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClient115Type15 : TypeToken<BaseRsp<Any>>()
