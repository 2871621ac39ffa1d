/*
 * Keeps the generic request type BaseReq<Any> available to Gson at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseReq
import com.google.gson.reflect.TypeToken

class FeelBackListPost3Token3 : TypeToken<BaseReq<Any>>() {}
