/*
 * Captures BaseRsp<*> so Gson can serialize -8 request-failure error responses.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

class FailureRspType : com.google.gson.reflect.TypeToken<BaseRsp<*>>()
