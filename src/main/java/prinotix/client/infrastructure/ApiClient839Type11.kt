package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

/**
 * Gson TypeToken singleton capturing star-projected BaseRsp, visible only in file.
 */
private object ApiClient839Type11 : TypeToken<BaseRsp<*>>()
