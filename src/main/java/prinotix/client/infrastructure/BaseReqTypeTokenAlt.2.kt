/*
 * Holds the same BaseReq<Any> runtime type as BaseReqTypeToken, as a separate class.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq

class BaseReqTypeTokenAlt : com.google.gson.reflect.TypeToken<BaseReq<Any>>()
