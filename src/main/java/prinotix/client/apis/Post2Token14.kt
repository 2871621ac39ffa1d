/*
 * Subclassing TypeToken keeps BaseRsp<UserWithdrawDetailsRsp> visible to Gson at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.UserWithdrawDetailsRsp

import com.google.gson.reflect.TypeToken

class Post2Token14 : TypeToken<BaseRsp<UserWithdrawDetailsRsp>>()
