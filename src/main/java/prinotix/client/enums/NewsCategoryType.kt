/*
 * Thirty news categories, each carrying a value string identical to its constant name, so valueOf
 * on a value returns that same constant.
 */
package prinotix.client.enums

public enum class NewsCategoryType(public val value: String) {
    /**
     * Youlike is declared first, so it holds ordinal zero and sorts first.
     */
    Youlike("Youlike"),
    Fun("Fun"),
    Social("Social"),
    Militery("Militery"),
    Science("Science"),
    Economy("Economy"),
    Car("Car"),
    Sport("Sport"),
    Gossip("Gossip"),
    History("History"),
    Domestic("Domestic"),
    Zodiac("Zodiac"),
    Emotion("Emotion"),
    HealthCare("HealthCare"),
    Fashion("Fashion"),
    Funny("Funny"),
    Food("Food"),
    Health("Health"),
    Probe("Probe"),
    Travel("Travel"),
    Game("Game"),
    Education("Education"),
    Stock("Stock"),
    Estate("Estate"),
    Variety("Variety"),
    GoodThing("GoodThing"),
    RefuteRumour("RefuteRumour"),
    Child("Child"),
    HotBlockChain("HotBlockChain"),
    International("International")
}
