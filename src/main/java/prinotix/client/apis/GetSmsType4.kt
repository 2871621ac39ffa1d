/*
 * Gson type token that captures BaseRsp with a star-projected payload type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class GetSmsType4 : TypeToken<BaseRsp<*>>()
