/*
 * Subclassing TypeToken captures BaseRsp<Any>, so Gson keeps its generic argument.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ApiClient446Type1 : TypeToken<BaseRsp<Any>>()
