/*
 * Gson serializes this request body under the TaskType and PackageName keys, and either value may
 * be null.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class CheckLinYongQianTaskReq (
    @SerializedName("TaskType") val taskType:String?,  //任务类型
    @SerializedName("PackageName") val packageName:String?  //包名

)
