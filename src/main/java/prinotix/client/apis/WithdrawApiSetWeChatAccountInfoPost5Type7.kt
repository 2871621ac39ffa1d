/*
 * Singleton Gson TypeToken keeps BaseRsp<Any> generic type available at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

object WithdrawApiSetWeChatAccountInfoPost5Type7 : TypeToken<BaseRsp<Any>?>() {}
