/*
 * Subclasses Gson's TypeToken so type yields BaseRsp with a wildcard argument.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class BaseRspToken4: TypeToken<BaseRsp<*>>()
