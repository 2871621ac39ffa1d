/*
 * Captures BaseRsp<MessageCountDTO> as a runtime Gson type despite generic erasure.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.MessageCountDTO

import com.google.gson.reflect.TypeToken

class MessageApiPost2Type9 : TypeToken<BaseRsp<MessageCountDTO>>()
