/*
 * TypeToken singleton; BaseRsp<Any> survives erasure through the anonymous subclass signature.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

object WithdrawApiSetWeChatAccountInfoPost6Type7 : TypeToken<BaseRsp<Any>?>() {}
