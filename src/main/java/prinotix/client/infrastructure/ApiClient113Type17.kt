/*
 * Holds BaseRsp<Any?> in its superclass signature so Gson sees the argument.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

private class ApiClient113Type17 : TypeToken<BaseRsp<Any?>>()
