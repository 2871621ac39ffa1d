/*
 * Gson TypeToken singleton capturing BaseReq parameterized with Any, file-private.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq
import com.google.gson.reflect.TypeToken

private object ApiClient839Type3 : TypeToken<BaseReq<Any>>()
