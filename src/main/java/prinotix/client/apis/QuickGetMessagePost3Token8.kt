/*
 * Gson type token for a nullable BaseRsp wrapping a MessageDTO list.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.MessageDTO

import com.google.gson.reflect.TypeToken

class QuickGetMessagePost3Token8 : TypeToken<BaseRsp<List<MessageDTO>?>?>()
