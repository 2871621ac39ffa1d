/*
 * Gson type token that captures BaseRsp with a wildcard argument.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ApiClient812TypeToken16 : TypeToken<BaseRsp<*>>()
