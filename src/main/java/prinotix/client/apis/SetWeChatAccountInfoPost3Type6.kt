/*
 * Type token for BaseRsp with a star-projected payload, used with Gson.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class SetWeChatAccountInfoPost3Type6 : TypeToken<BaseRsp<*>>()
