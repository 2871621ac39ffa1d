/*
 * Maps one menu setting entry from JSON, binding each property to its PascalCase key.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

/**
 * MenuName is the only nullable field.
 */
data class AppMenuSettingDto(@SerializedName("IsVisible") val isVisible: Boolean, @SerializedName("Id") val id: Long, @SerializedName("MenuName") val menuName: String?, @SerializedName("SortIndex") val sortIndex: Int, @SerializedName("AppId") val appId: Long)
