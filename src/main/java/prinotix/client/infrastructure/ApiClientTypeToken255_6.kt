/*
 * Gives Gson BaseRsp<*> as a Type, which a plain class reference would erase.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ApiClientTypeToken255_6 : TypeToken<BaseRsp<*>>() {}
