/*
 * Subclassing TypeToken keeps the BaseReq<Any> generic type available to Gson at runtime.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq

class BaseReqTypeToken : com.google.gson.reflect.TypeToken<BaseReq<Any>>()
