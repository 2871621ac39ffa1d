/*
 * Gives Gson a type token for Any, so parsing produces untyped values instead of a specific model
 * class.
 */
package com.melnerex.desktop.mvp.model

import com.google.gson.reflect.TypeToken

class GameListModelFromJsonType : TypeToken<Any>() {
}
