/*
 * Captures the full type BaseRsp<List<NoviceUserTaskDTO>> so Gson can deserialize it despite
 * erasure.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.NoviceUserTaskDTO
import com.google.gson.reflect.TypeToken

class NewbieTaskListTypeToken : TypeToken<BaseRsp<List<NoviceUserTaskDTO>>>()
