/*
 * Captures the generic type BaseRsp<Any?> as a named Gson TypeToken subclass.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class GamePrizeHorseraceLampsCallbackType6: TypeToken<BaseRsp<Any?>>()
