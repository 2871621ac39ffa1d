/*
 * Subclassing TypeToken keeps BaseRsp<Any?> readable to Gson despite erasure of generics.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

internal class ApiClient834Type4 : TypeToken<BaseRsp<Any?>>() {}
