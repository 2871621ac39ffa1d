/*
 * Gson type token that names BaseRsp with a Nothing type argument.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

internal class OpenBoxPost2Type10 : TypeToken<BaseRsp<Nothing>>()
