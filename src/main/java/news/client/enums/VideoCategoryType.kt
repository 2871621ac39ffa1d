package news.client.enums

/**
 * Several names and values match NewsCategoryType, but the two enums are separate types, so values
 * need conversion by string.
 */
enum class VideoCategoryType(val value: String) {
    Youlike(value = "Youlike"), // 有料

    SquareDance(value = "SquareDance"), // 广场舞

    Funny(value = "Funny"), // 搞笑

    Music(value = "Music"), // 音乐

    Social(value = "Social"), // 社会

    Movies(value = "Movies"), // 电影

    Life(value = "Life"), // 生活

    Health(value = "Health"), // 健康

    Militery(value = "Militery"), // 军事

    Fun(value = "Fun"), // 娱乐

    Science(value = "Science"), // 科普

    Game(value = "Game"), // 游戏

    Sport(value = "Sport"), // 体育

    MengMengDa(value = "MengMengDa"), // 萌萌达

    Food(value = "Food"), // 美食

    Travel(value = "Travel") // 旅游
}
