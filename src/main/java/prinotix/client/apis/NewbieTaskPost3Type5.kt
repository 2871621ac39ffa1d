/*
 * Captures BaseRsp<List<NoviceUserTaskDTO>> so Gson parses a typed task list.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.NoviceUserTaskDTO

import com.google.gson.reflect.TypeToken

class NewbieTaskPost3Type5 : TypeToken<BaseRsp<List<NoviceUserTaskDTO>>>()
