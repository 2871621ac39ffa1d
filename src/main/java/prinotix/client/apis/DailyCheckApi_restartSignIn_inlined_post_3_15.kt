/*
 * Gson type token capturing BaseRsp with a wildcard payload type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class DailyCheckApi_restartSignIn_inlined_post_3_15 : TypeToken<BaseRsp<*> >() {
}
