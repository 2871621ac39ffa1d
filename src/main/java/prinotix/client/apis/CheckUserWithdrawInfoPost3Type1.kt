/*
 * Gson TypeToken capturing BaseRsp with its payload type left unbound.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class CheckUserWithdrawInfoPost3Type1 : TypeToken<BaseRsp<*>>() {
}
