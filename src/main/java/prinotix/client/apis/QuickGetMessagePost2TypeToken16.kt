/*
 * Reusable Gson type token describing a BaseRsp with a wildcard payload.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class QuickGetMessagePost2TypeToken16 :
    TypeToken<BaseRsp<*>>()
