/*
 * Gson type token that captures BaseRsp with an Any payload type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class GetSmsType16 : TypeToken<BaseRsp<Any>>()
