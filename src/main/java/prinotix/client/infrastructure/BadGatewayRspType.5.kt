/*
 * Captures BaseRsp<*> at runtime so Gson can serialize 502 error responses.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

class BadGatewayRspType : com.google.gson.reflect.TypeToken<BaseRsp<*>>()
