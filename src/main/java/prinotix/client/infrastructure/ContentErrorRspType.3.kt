/*
 * Captures BaseRsp<*> so Gson can serialize -5 error responses for unexpected statuses.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

class ContentErrorRspType : com.google.gson.reflect.TypeToken<BaseRsp<*>>()
