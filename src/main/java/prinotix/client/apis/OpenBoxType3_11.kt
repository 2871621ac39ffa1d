/*
 * TypeToken subclass keeping the generic type BaseRsp<*> available at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class OpenBoxType3_11 : TypeToken<BaseRsp<*>>()
