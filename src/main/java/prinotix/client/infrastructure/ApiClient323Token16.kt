/*
 * Subclassing Gson's TypeToken records BaseRsp<*> as a runtime type.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ApiClient323Token16 : TypeToken<BaseRsp<*>>()
