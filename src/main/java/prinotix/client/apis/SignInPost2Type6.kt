/*
 * Captures BaseRsp<*> at runtime as a Gson type token.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class SignInPost2Type6 : TypeToken<BaseRsp<*>>()
