/*
 * Captures BaseRsp<Any> as a runtime Type for Gson to use.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

class FloatingWindowShowMoneyPost3Type11 : com.google.gson.reflect.TypeToken<BaseRsp<Any>>() {
}
