/*
 * Captures BaseRsp<*> so Gson keeps the generic wrapper type.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ApiClient190 : TypeToken<BaseRsp<*>>()
