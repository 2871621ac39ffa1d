/*
 * Gson type token for a BaseRsp whose payload type is left open.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

class WithdrawListType10: com.google.gson.reflect.TypeToken<BaseRsp<*>>() {
}
