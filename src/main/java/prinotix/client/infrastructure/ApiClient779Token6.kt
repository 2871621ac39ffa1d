/*
 * Gson type token that captures BaseRsp<*> so its generic type survives erasure.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClient779Token6 : TypeToken<BaseRsp<*>>()
