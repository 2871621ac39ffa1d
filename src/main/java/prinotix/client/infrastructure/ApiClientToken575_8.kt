/*
 * Captures BaseRsp with a star argument so Gson keeps the generic type.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ApiClientToken575_8 : TypeToken<BaseRsp<*>>()
