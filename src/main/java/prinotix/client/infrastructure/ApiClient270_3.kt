/*
 * Subclasses Gson's TypeToken so the superclass keeps the full type BaseReq<Any>.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq
import com.google.gson.reflect.TypeToken

private object BaseReqToken270_3 : TypeToken<BaseReq<Any>>() {
						}
