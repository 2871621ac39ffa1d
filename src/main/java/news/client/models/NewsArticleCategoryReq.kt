package news.client.models

import news.client.enums.UserSexType

/**
 * The property shares its name with its enum type, so inside the class that name refers to the
 * property.
 */
data class NewsArticleCategoryReq(
    val UserSexType: UserSexType
)
