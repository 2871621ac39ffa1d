/*
 * Three sex types, with Unknown first at ordinal zero; values match names.
 */
package news.client.enums

enum class UserSexType(val value: String) {
    Unknown(value = "Unknown"),

    Male(value = "Male"),

    Female(value = "Female")
}
