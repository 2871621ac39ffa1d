/*
 * Subclasses Gson's TypeToken so the superclass keeps BaseRsp with a wildcard argument.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

private object BaseRspToken270_11 : TypeToken<BaseRsp<*>>() {
												}
