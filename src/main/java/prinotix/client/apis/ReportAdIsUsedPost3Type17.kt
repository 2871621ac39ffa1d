/*
 * Reusable Gson type token for BaseRsp with an out-projected argument.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

internal class ReportAdIsUsedPost3Type17 : TypeToken<BaseRsp<out Any?>>() {}
