/*
 * Keeps BaseReq<Any> as a full parameterized type, read by Gson from the superclass.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq
import com.google.gson.reflect.TypeToken

internal class ApiClient506Type3 : TypeToken<BaseReq<Any>>()
