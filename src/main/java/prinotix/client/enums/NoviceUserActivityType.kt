package prinotix.client.enums

/**
 * Five novice activity kinds; value strings reproduce each constant name exactly, including its
 * spelling and casing.
 */
public enum class NoviceUserActivityType(public val value: String) {
    CompletePreferenceTask("CompletePreferenceTask"),
    BrowseProfitMakingSTrategy("BrowseProfitMakingSTrategy"),
    BindMoblie("BindMoblie"),
    CompleteExperienceTask("CompleteExperienceTask"),
    Invitation("Invitation")
}
