/*
 * Captures nullable BaseRsp with any type argument as a Gson TypeToken.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class BaseRspType10 : TypeToken<BaseRsp<*>?>()
