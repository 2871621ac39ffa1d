/*
 * Gson type token that captures BaseRsp with a wildcard type argument.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ChanngeGoldToRmbPost2Type16: TypeToken<BaseRsp<*>>()
