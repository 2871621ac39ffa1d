/*
 * Gson TypeToken subclass capturing BaseRsp<Any> for typed JSON conversion.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class LoginOutBatchToken14 : TypeToken<BaseRsp<Any>>()
