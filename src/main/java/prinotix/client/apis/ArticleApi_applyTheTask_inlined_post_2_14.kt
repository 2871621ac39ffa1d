/*
 * Type token for BaseRsp<ApplyTheTaskRsp?>, re-parsing the null-response error into the callback's
 * declared type.
 */
package prinotix.client.apis

import prinotix.client.models.ApplyTheTaskRsp
import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

internal class ArticleApi_applyTheTask_inlined_post_2_14 : TypeToken<BaseRsp<ApplyTheTaskRsp?>>()
