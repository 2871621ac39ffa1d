/*
 * Gson type token capturing BaseRsp<*>, readable through the generic superclass at runtime.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ApiClient425Type3 : TypeToken<BaseRsp<*>>()
