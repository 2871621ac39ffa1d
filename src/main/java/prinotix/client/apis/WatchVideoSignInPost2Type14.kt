/*
 * Captures the nullable BaseRsp<SignInRsp> type so Gson can deserialize it despite erasure.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.SignInRsp

import com.google.gson.reflect.TypeToken

class WatchVideoSignInPost2Type14 : TypeToken<BaseRsp<SignInRsp>?>()
