/*
 * An anonymous-free TypeToken subclass, so BaseRsp<Any> survives erasure at runtime.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken
import news.client.models.BaseRsp

class ApiClient75Token13 : TypeToken<BaseRsp<Any>>()
