/*
 * Gson TypeToken that captures the generic type BaseRsp<Any?> for runtime lookup.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class CheckMintegralPost3Token1 : TypeToken<BaseRsp<Any?>?>() {

}
