/*
 * Gson TypeToken subclass whose generic supertype captures the type BaseReq<Any?>.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq
import com.google.gson.reflect.TypeToken

class ClientType674 : TypeToken<BaseReq<Any?>>()
