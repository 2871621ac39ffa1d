/*
 * Gives Gson the full generic type GameListModel.DuoYouListRsp at runtime, which a plain class
 * reference would lose to erasure.
 */
package com.melnerex.desktop.mvp.model

import com.google.gson.reflect.TypeToken

class GameListModelDuoYouListRspToken : TypeToken<GameListModel.DuoYouListRsp>() {

}
