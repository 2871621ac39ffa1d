/*
 * Anonymous-free TypeToken subclass that records BaseRsp<*>, a star-projected type, for Gson
 * lookups.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClient452Type11: TypeToken<BaseRsp<*>>()
