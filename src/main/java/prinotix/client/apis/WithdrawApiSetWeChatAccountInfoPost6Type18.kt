/*
 * Reusable TypeToken object giving Gson the parameterized BaseRsp<Any> type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

object WithdrawApiSetWeChatAccountInfoPost6Type18 : TypeToken<BaseRsp<Any>?>() {}
