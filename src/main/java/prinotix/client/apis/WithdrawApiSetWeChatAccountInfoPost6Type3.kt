/*
 * Singleton TypeToken capturing the request type BaseReq<Any> for Gson, unlike its BaseRsp
 * siblings.
 */
package prinotix.client.apis

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

object WithdrawApiSetWeChatAccountInfoPost6Type3 : TypeToken<BaseReq<Any>?>() {}
