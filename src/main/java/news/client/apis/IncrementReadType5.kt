/*
 * BaseRsp of Any survives erasure here, captured as a TypeToken supertype.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class IncrementReadType5 : TypeToken<BaseRsp<Any>>()
