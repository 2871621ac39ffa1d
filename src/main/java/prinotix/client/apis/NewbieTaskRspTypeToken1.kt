/*
 * Captures BaseRsp with a star-projected payload as a Gson type despite erasure.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class NewbieTaskRspTypeToken1 : TypeToken<BaseRsp<*>>()
