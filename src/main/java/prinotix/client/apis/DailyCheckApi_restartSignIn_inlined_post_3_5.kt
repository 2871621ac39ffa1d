/*
 * Gson type token capturing BaseRsp<SignInRsp>, so parsing keeps the payload type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.SignInRsp
import com.google.gson.reflect.TypeToken

class DailyCheckApi_restartSignIn_inlined_post_3_5 : TypeToken<BaseRsp<SignInRsp> >() {
}
