/*
 * Captures BasePageRsp<MessageDTO> as a runtime Type so Gson keeps the MessageDTO element class.
 */
package prinotix.client.apis

import prinotix.client.models.BasePageRsp
import prinotix.client.models.MessageDTO

import com.google.gson.reflect.TypeToken

internal class GetMessageTypeToken10 : TypeToken<BasePageRsp<MessageDTO>>() {}
