/*
 * Makes the type BaseRsp<*> readable at runtime for Gson deserialization.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClient330Token9: TypeToken<BaseRsp<*>>()
