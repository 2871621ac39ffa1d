/*
 * Captures BaseRsp<MessageCountDTO> as a runtime Gson type despite generic erasure.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.MessageCountDTO

import com.google.gson.reflect.TypeToken

class MessageApiPost3Type18 : TypeToken<BaseRsp<MessageCountDTO>>()
