/*
 * Gson TypeToken singleton capturing star-projected BaseRsp, visible only in file.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

private object ApiClient839Type9 : TypeToken<BaseRsp<*>>()
