/*
 * Subclassing TypeToken keeps BaseRsp<UserWithdrawDetailsRsp> visible to Gson at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.UserWithdrawDetailsRsp

import com.google.gson.reflect.TypeToken

class Post2Token7 : TypeToken<BaseRsp<UserWithdrawDetailsRsp>>()
