/*
 * Subclassing TypeToken gives Gson the wildcard type BaseRsp<*> at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class Post3Token13 : TypeToken<BaseRsp<*>>()
