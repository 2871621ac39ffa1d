/*
 * Gson TypeToken subclass that captures the star-projected type BaseRsp<*>.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class RspTypeToken780_11 : TypeToken<BaseRsp<*>>()
