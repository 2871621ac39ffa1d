/*
 * Gson's TypeToken reads BaseRsp<Any?> from this class's generic superclass.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

private class ApiClient260Type11 : TypeToken<BaseRsp<Any?>>() {}
