/*
 * Gson type token for BaseRsp<Any>, used to serialize the failure response.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

class FloatingWindowShowMoneyPost2Type18 : com.google.gson.reflect.TypeToken<BaseRsp<Any>>() {
}
