/*
 * Subclassing TypeToken keeps BaseRsp<UserWithdrawDetailsRsp> visible to Gson at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.UserWithdrawDetailsRsp

import com.google.gson.reflect.TypeToken

class Post3Token16 : TypeToken<BaseRsp<UserWithdrawDetailsRsp>>()
