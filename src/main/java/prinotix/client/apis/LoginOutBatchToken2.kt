/*
 * Gson TypeToken subclass capturing BaseRsp<Any> so generics survive erasure.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class LoginOutBatchToken2 : TypeToken<BaseRsp<Any>>()
