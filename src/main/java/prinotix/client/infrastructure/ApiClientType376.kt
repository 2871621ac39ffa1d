/*
 * Gson TypeToken subclass capturing BaseRsp with a star-projected type argument.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClientType376 : TypeToken<BaseRsp<*>>()
