/*
 * Captures BaseRsp<Any> as a runtime Type for Gson serialization.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

class FloatingWindowShowMoneyPost3Type15 : com.google.gson.reflect.TypeToken<BaseRsp<Any>>() {
}
