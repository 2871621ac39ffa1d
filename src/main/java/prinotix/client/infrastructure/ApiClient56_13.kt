/*
 * Gson TypeToken subclass that keeps the wildcard type BaseRsp<*> readable at runtime.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClient56_13

    : TypeToken<BaseRsp<*>>()
