/*
 * Subclassing TypeToken keeps BaseRsp<*> available to Gson at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class PopupWindowV2Post3Token1 : TypeToken<BaseRsp<*>>()
