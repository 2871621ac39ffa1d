/*
 * Type token letting Gson parse BaseRsp with an Any payload.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class CarouselListCallbackType8 : TypeToken<BaseRsp<Any>>() {}
