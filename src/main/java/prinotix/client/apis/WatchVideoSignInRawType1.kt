/*
 * Captures BaseRsp with a star-projected, unspecified payload type for Gson parsing.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class WatchVideoSignInRawType1: TypeToken<BaseRsp<*>>() {

}
