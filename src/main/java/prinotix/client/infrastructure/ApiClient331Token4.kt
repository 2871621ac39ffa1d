/*
 * Subclassing Gson's TypeToken records BaseRsp<*> so it can be read at runtime.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClient331Token4 : TypeToken<BaseRsp<*>>()
