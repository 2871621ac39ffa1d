/*
 * TypeToken subclass giving Gson the generic type BaseRsp<*> at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class OpenBoxType3_17 : TypeToken<BaseRsp<*>>()
