/*
 * Wildcard BaseRsp type token that getErrorResponse uses for serializing error payloads.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class UserBaseInfoCallbackType8 : TypeToken<BaseRsp<*>?>()
