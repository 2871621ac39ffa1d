/*
 * Carries a single UserSexType value, which Gson writes under the UserSexType key.
 */
package news.client.models

import com.google.gson.annotations.SerializedName

import news.client.enums.UserSexType

data class NewsArticleCategoryReq(
    @SerializedName("UserSexType") val userSexType: UserSexType
)
