/*
 * Captures the wildcard type BaseRsp<*> for Gson, leaving the payload type open.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class GetBoxNumberPost2Type1 : TypeToken<BaseRsp<*>>(){}
