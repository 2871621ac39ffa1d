/*
 * Captures the wildcard BaseRsp type; Gson gets no concrete payload class from it.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class FeelBackNotReadCountToken10: TypeToken<BaseRsp<*>>()
