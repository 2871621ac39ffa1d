/*
 * Wildcard BaseRsp type token, used to serialize the 404 error response.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class WithdrawApiGetUserWithdrawAccountInfoPost2Token3 : TypeToken<BaseRsp<*>>() {}
