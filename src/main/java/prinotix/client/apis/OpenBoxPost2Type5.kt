/*
 * Gson type token that names BaseRsp holding a nullable OpenBoxRsp payload.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.OpenBoxRsp
import com.google.gson.reflect.TypeToken

internal class OpenBoxPost2Type5 : TypeToken<BaseRsp<OpenBoxRsp?>>()
