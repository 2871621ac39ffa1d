/*
 * Gson type token for BaseRsp with a wildcard type argument.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class DailyCheckApiRestartSignInPost2Type6 : TypeToken<BaseRsp<*>>(){
}
