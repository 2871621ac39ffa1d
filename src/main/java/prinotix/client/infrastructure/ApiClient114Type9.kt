/*
 * Preserves BaseRsp<*> for Gson through the TypeToken superclass signature.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClient114Type9: TypeToken<BaseRsp<*>>()
