/*
 * A Gson TypeToken subclass that keeps the BaseRsp<Any?> generic type at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class PrefectUserInformationType2 : TypeToken<BaseRsp<Any?>>()
