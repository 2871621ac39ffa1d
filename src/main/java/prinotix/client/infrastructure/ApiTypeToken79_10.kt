/*
 * Gson type token for BaseRsp with its type argument left as a wildcard.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiTypeToken79_10 : TypeToken<BaseRsp<*>>()
