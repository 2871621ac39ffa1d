/*
 * Singleton TypeToken capturing star-projected BaseRsp<*> for Gson to read at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

object WithdrawApiSetWeChatAccountInfoPost5Type8 : TypeToken<BaseRsp<*>?>() {}
