/*
 * The generic supertype records BaseRsp with an Any argument, which Gson then resolves.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class IncrementReadType2 : TypeToken<BaseRsp<Any>>()
