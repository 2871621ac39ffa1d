/*
 * Gson TypeToken that captures BaseRsp<CheckMintegralCallBackRsp?>, giving Gson the full
 * parameterized type at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.CheckMintegralCallBackRsp
import com.google.gson.reflect.TypeToken

class CheckMintegralPost3Token2 : TypeToken<BaseRsp<CheckMintegralCallBackRsp?>?>() {

}
