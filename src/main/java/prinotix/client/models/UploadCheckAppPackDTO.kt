/*
 * Request body naming one app package to check; the name may be null.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class UploadCheckAppPackDTO(
    //待检查的应用包名
    @SerializedName("PackageName") val packageName: String?
)
