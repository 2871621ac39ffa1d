/*
 * Declares a file-private Gson TypeToken subclass capturing BaseRsp with a star projection.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

private class ApiClient311 : TypeToken<BaseRsp<*>>()
