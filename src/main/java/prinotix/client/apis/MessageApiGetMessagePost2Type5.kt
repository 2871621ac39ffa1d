/*
 * Gson TypeToken capturing BasePageRsp<MessageDTO>, declared here without a nullable mark.
 */
package prinotix.client.apis

import prinotix.client.models.BasePageRsp
import prinotix.client.models.MessageDTO

import com.google.gson.reflect.TypeToken

class MessageApiGetMessagePost2Type5 : TypeToken<BasePageRsp<MessageDTO>>()
