/*
 * Gson type token for BaseRsp with a star-projected type argument.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class AccountApiLoginOutInlinedPost2Token1 : TypeToken<BaseRsp<*>>()
