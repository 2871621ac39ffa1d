/*
 * Type token so Gson can deserialize JSON into BaseRsp<SignInRsp>.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.SignInRsp

import com.google.gson.reflect.TypeToken

class SignInType3_7 : TypeToken<BaseRsp<SignInRsp>>() {}
