/*
 * TypeToken subclass keeping BaseRsp<Any> readable after generic type erasure.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class BrowseStrategyPost3Type5 : TypeToken<BaseRsp<Any>>()
