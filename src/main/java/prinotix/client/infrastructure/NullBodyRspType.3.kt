/*
 * Captures BaseRsp<*> so Gson can serialize -9 responses when nothing was parsed.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

class NullBodyRspType : com.google.gson.reflect.TypeToken<BaseRsp<*>>()
