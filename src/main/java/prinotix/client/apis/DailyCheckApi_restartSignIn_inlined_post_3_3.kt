/*
 * Gson type token capturing BaseReq<Any> so the generic type survives erasure.
 */
package prinotix.client.apis

import prinotix.client.models.BaseReq
import com.google.gson.reflect.TypeToken

class DailyCheckApi_restartSignIn_inlined_post_3_3 : TypeToken<BaseReq<Any> >() {
}
