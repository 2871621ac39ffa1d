/*
 * Captures BaseRsp<Any> as a runtime Type that Gson can use.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

class FloatingWindowShowMoneyPost3Type1 : com.google.gson.reflect.TypeToken<BaseRsp<Any>>() {
}
