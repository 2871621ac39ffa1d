/*
 * Gson model that pairs a package name with its app name, and either value may be null.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class CompetingPackageCheckConfigDTO (
    @SerializedName("PackageName") val packageName:String?,
    @SerializedName("PackageAppName") val packageAppName:String?
)
