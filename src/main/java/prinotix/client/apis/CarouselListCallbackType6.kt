/*
 * Gson type token keeping BaseRsp<Any> generic arguments at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class CarouselListCallbackType6 : TypeToken<BaseRsp<Any>>() {}
