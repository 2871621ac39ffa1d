/*
 * Gives Gson the full BasePageRsp<MessageDTO> type, which generic erasure would otherwise drop.
 */
package prinotix.client.apis

import prinotix.client.models.BasePageRsp
import prinotix.client.models.MessageDTO

import com.google.gson.reflect.TypeToken

internal class GetMessageTypeToken7 : TypeToken<BasePageRsp<MessageDTO>>() {}
