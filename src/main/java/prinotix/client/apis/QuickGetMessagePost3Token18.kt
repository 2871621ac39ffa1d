/*
 * Gson type token keeping MessageDTO list generics inside a nullable BaseRsp.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.MessageDTO

import com.google.gson.reflect.TypeToken

class QuickGetMessagePost3Token18 : TypeToken<BaseRsp<List<MessageDTO>?>?>()
