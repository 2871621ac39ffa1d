/*
 * Subclassing TypeToken keeps BaseRsp<Any?> as a runtime type for Gson.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ActivitiesApiGetBoxNumberPost3Token1 : TypeToken<BaseRsp<Any?>>()
