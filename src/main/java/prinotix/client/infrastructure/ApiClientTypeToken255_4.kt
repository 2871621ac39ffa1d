/*
 * Records BaseRsp<*> through this subclass's generic superclass so Gson can use it.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ApiClientTypeToken255_4 : TypeToken<BaseRsp<*>>() {}
