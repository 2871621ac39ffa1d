/*
 * Gson TypeToken subclass capturing the parameterized type BaseRsp of Any.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClient380TypeToken6 : TypeToken<BaseRsp<Any>>()
