/*
 * Subclassing Gson's TypeToken keeps the generic type BaseRsp<Any?> available at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

private class PrefectUserInformationPost1Type: TypeToken<BaseRsp<Any?>>()
