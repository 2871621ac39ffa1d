/*
 * Subclasses Gson's TypeToken so type yields BaseRsp with a wildcard argument.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class BaseRspToken13: TypeToken<BaseRsp<*>>()
