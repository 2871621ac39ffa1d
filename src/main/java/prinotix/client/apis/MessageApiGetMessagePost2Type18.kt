/*
 * Gson type token describing BaseRsp with a wildcard type argument.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class MessageApiGetMessagePost2Type18 : TypeToken<BaseRsp<*>>()
