/*
 * Subclasses TypeToken so Gson can read BaseRsp<List<MessageDTO>> with its element type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.MessageDTO

import com.google.gson.reflect.TypeToken

class QuickGetMessagePost1TypeToken :
    TypeToken<BaseRsp<List<MessageDTO>>>()
