/*
 * Gson fills this response from the FinshTask key, so the server must use exactly that spelling.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class CheckLinYongQianTaskRsp (
    @SerializedName("FinshTask") val finshTask:Boolean // true完成 false未完成
)
