/*
 * TypeToken subclass supplying BaseRsp<*> for the synthetic HTTP 502 response.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

internal class Http502BaseRspType:TypeToken<BaseRsp<*>>() { }
