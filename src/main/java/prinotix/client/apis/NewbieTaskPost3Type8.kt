/*
 * Captures BaseRsp<List<NoviceUserTaskDTO>> as a runtime Type for Gson decoding.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.NoviceUserTaskDTO

import com.google.gson.reflect.TypeToken

class NewbieTaskPost3Type8 : TypeToken<BaseRsp<List<NoviceUserTaskDTO>>>()
