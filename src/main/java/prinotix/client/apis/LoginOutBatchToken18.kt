/*
 * TypeToken subclass giving Gson the full BaseRsp<Any> generic type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class LoginOutBatchToken18 : TypeToken<BaseRsp<Any>>()
