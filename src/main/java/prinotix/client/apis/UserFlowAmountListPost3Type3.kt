/*
 * Captures BaseRsp<*> as a runtime Type so Gson can deserialize into it.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

internal class UserFlowAmountListPost3Type3 : TypeToken<BaseRsp<*>>()
