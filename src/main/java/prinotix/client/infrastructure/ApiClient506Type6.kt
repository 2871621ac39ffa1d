/*
 * Gson gets a parameterized BaseRsp type with a wildcard argument from this subclass.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

internal class ApiClient506Type6 : TypeToken<BaseRsp<*>>()
