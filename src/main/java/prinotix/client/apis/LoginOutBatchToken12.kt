/*
 * TypeToken subclass that keeps the BaseRsp<Any> generic type available to Gson.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class LoginOutBatchToken12 : TypeToken<BaseRsp<Any>>()
