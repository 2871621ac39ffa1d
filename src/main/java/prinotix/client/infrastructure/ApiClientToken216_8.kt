/*
 * Subclassing TypeToken keeps the wildcard BaseRsp<*> Type despite erasure.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

internal class ApiClientToken216_8: TypeToken<BaseRsp<*>>()
