/*
 * Gson type token for BaseRsp<*> in unexpected-status error handling.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ResponseErrorRspTypeToken : TypeToken<BaseRsp<*>>()
