/*
 * This TypeToken subclass captures BaseRsp<*> so Gson can resolve its type.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class BaseRspTypeTokenT : TypeToken<BaseRsp<*>>()
