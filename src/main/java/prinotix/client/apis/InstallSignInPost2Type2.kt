/*
 * Gson type token for BaseRsp<SignInRsp>, so the generic argument survives erasure.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.SignInRsp
import com.google.gson.reflect.TypeToken

class InstallSignInPost2Type2 : TypeToken<BaseRsp<SignInRsp>>()
