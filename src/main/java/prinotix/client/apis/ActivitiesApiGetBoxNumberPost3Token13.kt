/*
 * Subclassing TypeToken keeps BaseRsp<Any?> as a runtime type for Gson.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ActivitiesApiGetBoxNumberPost3Token13 : TypeToken<BaseRsp<Any?>>()
