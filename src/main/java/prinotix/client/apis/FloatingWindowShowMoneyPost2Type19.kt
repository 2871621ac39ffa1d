/*
 * Gson type token for BaseRsp<GetFloatingWindowShowMoneyRsp>, used to parse the failure response.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.GetFloatingWindowShowMoneyRsp

class FloatingWindowShowMoneyPost2Type19 : com.google.gson.reflect.TypeToken<BaseRsp<GetFloatingWindowShowMoneyRsp>>() {
}
