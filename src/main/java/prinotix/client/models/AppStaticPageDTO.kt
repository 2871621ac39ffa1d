/*
 * Describes one static page by key, name and data URL, filled by Gson.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class AppStaticPageDTO(@SerializedName("PageKey") val pageKey: String?, @SerializedName("PageName") val pageName: String?, @SerializedName("DataUrl") val dataUrl: String?)
