/*
 * Gson type token keeping the full BaseRsp<SignInRsp> type for deserialization.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.SignInRsp

import com.google.gson.reflect.TypeToken

class DailyCheckApiRestartSignInPost2Type17 : TypeToken<BaseRsp<SignInRsp>>(){
}
