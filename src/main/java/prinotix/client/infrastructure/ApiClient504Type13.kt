/*
 * Extending TypeToken preserves BaseRsp<*> generics that runtime erasure would drop.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClient504Type13 : TypeToken<BaseRsp<*>>()
