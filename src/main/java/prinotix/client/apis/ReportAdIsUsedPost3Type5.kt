/*
 * Reusable Gson type token capturing BaseRsp<Any?> despite generic erasure.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

internal class ReportAdIsUsedPost3Type5 : TypeToken<BaseRsp<Any?>>() {}
