package news.client.enums

/**
 * Values copy constant names, including spellings such as Militery, so renaming a constant also
 * means changing its value string.
 */
enum class NewsCategoryType(val value: String) {

    Youlike(value = "Youlike"), // 有料

    Fun(value = "Fun"), // 娱乐

    Social(value = "Social"), // 社会

    Militery(value = "Militery"), // 军事

    Science(value = "Science"), // 科普

    Economy(value = "Economy"), // 财经

    Car(value = "Car"), // 汽车

    Sport(value = "Sport"), // 体育

    Gossip(value = "Gossip"), // 八卦

    History(value = "History"), // 历史

    Domestic(value = "Domestic"), // 国内

    Zodiac(value = "Zodiac"), // 星座

    Emotion(value = "Emotion"), // 情感

    HealthCare(value = "HealthCare"), // 养生

    Fashion(value = "Fashion"), // 时尚

    Funny(value = "Funny"), // 搞笑

    Food(value = "Food"), // 美食

    Health(value = "Health"), // 健康

    Probe(value = "Probe"), // 探索

    Travel(value = "Travel"), // 旅游

    Game(value = "Game"), // 游戏

    Education(value = "Education"), // 教育

    Stock(value = "Stock"), // 股票

    Estate(value = "Estate"), // 房产

    Variety(value = "Variety"), // 综艺

    GoodThing(value = "GoodThing"), // 好事

    RefuteRumour(value = "RefuteRumour"), // 辟谣

    Child(value = "Child"), // 育儿

    /**
     * The inline comments give each category's Chinese label; they never reach the value string.
     */
    HotBlockChain(value = "HotBlockChain"), //热区块链

    International(value = "International"), //国际

    Culture(value = "Culture"), //文化

    Hot(value = "Hot"), // 热点

    Essay(value = "Essay"), // 随笔

    Picture(value = "Picture"), // 图片

    Duanzi(value = "Duanzi"), // 段子

    Life(value = "Life"), // 生活

    SeekNovelty(value = "SeekNovelty"), //求知
}
