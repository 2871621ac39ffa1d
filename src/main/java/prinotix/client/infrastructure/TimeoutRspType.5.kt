/*
 * Captures BaseRsp<*> so Gson can serialize -7 timeout error responses.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

class TimeoutRspType : com.google.gson.reflect.TypeToken<BaseRsp<*>>()
