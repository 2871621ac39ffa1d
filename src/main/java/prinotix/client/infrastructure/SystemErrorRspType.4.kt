/*
 * Captures BaseRsp<*> so Gson can serialize the -6 null-response error.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

class SystemErrorRspType : com.google.gson.reflect.TypeToken<BaseRsp<*>>()
