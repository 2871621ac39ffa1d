/*
 * Declares a named Gson type token describing BaseRsp with any payload type.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ParseErrorRspTypeToken : TypeToken<BaseRsp<*>>( )
