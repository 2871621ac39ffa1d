/*
 * Gson TypeToken subclass whose superclass keeps BaseRsp<*> readable at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class MessageApiGetMessageNumPost2Type3 : TypeToken<BaseRsp<*>>()
