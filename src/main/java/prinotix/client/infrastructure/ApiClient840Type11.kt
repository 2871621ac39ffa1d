/*
 * Subclassing Gson's TypeToken records BaseRsp<Any> as a full parameterized type.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClient840Type11 : TypeToken<BaseRsp<Any>>()
