/*
 * TypeToken subclass; Gson reads the captured type BaseRsp<*> from its superclass.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ClientType675_8 : TypeToken<BaseRsp<*>>()
