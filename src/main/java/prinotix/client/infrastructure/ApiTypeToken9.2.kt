/*
 * The generic superclass of this class carries BaseRsp<*> through to Gson.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ApiTypeToken9 : TypeToken<BaseRsp<*>>()
