/*
 * Captures the request wrapper BaseReq<Any?> as a runtime type via TypeToken.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq
import com.google.gson.reflect.TypeToken

private class ApiClient260Type3 : TypeToken<BaseReq<Any?>>() {}
