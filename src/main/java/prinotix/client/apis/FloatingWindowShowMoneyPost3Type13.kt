/*
 * Gson type token that captures BaseRsp<Any> through an anonymous subclass.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

class FloatingWindowShowMoneyPost3Type13 : com.google.gson.reflect.TypeToken<BaseRsp<Any>>() {
}
