/*
 * Gson TypeToken subclass that records BaseRsp<*>, a response with unspecified payload type.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ApiClient359Type3 : TypeToken<BaseRsp<*>>()
