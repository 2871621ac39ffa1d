/*
 * Gson TypeToken subclass that preserves the generic type BaseRsp<Any>.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class LoginOutBatchToken16 : TypeToken<BaseRsp<Any>>()
