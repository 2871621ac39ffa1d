package prinotix.client.enums

/**
 * Thirteen video categories; each value string equals its constant name, so valueOf turns any
 * value back into its constant.
 */
public enum class VideoCategoryType(public val value: String) {
    Youlike("Youlike"),
    SquareDance("SquareDance"),
    Funny("Funny"),
    Music("Music"),
    Social("Social"),
    Movies("Movies"),
    Life("Life"),
    Health("Health"),
    Militery("Militery"),
    Fun("Fun"),
    Science("Science"),
    Game("Game"),
    Sport("Sport")
}
