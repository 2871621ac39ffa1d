/*
 * Holds the star-projected BaseRsp<*> as a runtime Type through a file-private Gson TypeToken
 * subclass.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

private class BaseRspType15 : TypeToken<BaseRsp<*>>()
