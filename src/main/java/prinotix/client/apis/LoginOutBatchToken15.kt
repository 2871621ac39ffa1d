/*
 * TypeToken subclass exposing BaseRsp<*> as a runtime Type for Gson.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class LoginOutBatchToken15 : TypeToken<BaseRsp<*>>()
