/*
 * Gson type token for BaseRsp with any payload, used for unmatched statuses.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class RawRspNeg5Type : TypeToken<BaseRsp<*>>()
