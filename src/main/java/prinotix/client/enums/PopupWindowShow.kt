package prinotix.client.enums

/**
 * Four popup show locations, each value string equal to its name.
 */
public enum class PopupWindowShow(public val value: String) {
    HomePage("HomePage"),
    PersonalCenter("PersonalCenter"),
    NewBie("NewBie"),
    HomeFloatWindows("HomeFloatWindows")
}
