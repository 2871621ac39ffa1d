/*
 * Captures BaseRsp<*> so Gson can serialize -4 error responses after a decrypt or parse failure.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

class DecryptErrorRspType : com.google.gson.reflect.TypeToken<BaseRsp<*>>()
