/*
 * Captures BaseRsp<*> so Gson can serialize -3 responses built for a 404.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

class NotFoundRspType : com.google.gson.reflect.TypeToken<BaseRsp<*>>()
