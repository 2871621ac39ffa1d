/*
 * Supplies Gson the runtime type BaseRsp<Any> by subclassing TypeToken.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class BaseRspTypeToken17 : TypeToken<BaseRsp<Any>>()
