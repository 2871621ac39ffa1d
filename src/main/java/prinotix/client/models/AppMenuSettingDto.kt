package prinotix.client.models

/**
 * One menu entry, tied to its app by AppId and ordered by SortIndex.
 */
data class AppMenuSettingDto(val IsVisible: Boolean, val Id: Long, val MenuName: String?, val SortIndex: Int, val AppId: Long)
