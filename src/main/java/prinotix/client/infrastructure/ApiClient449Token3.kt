/*
 * Captures BaseReq<Any> as a parameterized Type through this TypeToken subclass's generic
 * superclass.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq
import com.google.gson.reflect.TypeToken

class ApiClient449Token3 : TypeToken<BaseReq<Any>>()
