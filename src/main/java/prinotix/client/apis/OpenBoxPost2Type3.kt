/*
 * Gson type token for a BaseRsp envelope parameterised with Nothing.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

internal class OpenBoxPost2Type3 : TypeToken<BaseRsp<Nothing>>()
