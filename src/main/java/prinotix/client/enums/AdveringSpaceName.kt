/*
 * Lists named ad slots, and every constant carries a string value identical to its name, so the
 * name and the value can be used interchangeably.
 */
package prinotix.client.enums

/**
 * 广告位名称
 */
public enum class AdveringSpaceName(public val value: String) {
    ArticleRecommendBanner("ArticleRecommendBanner"),
    ArticleDetailBanner("ArticleDetailBanner"),
    SignInBanner("SignInBanner"),
    IWithDrawBanner("IWithDrawBanner"),
    PopUp("PopUp"),
    HomePageGif("HomePageGif"),
    MoreProfitPage("MoreProfitPage"),
    HomePageFloatWindow("HomePageFloatWindow"),
    HomePageBanner("HomePageBanner"),
    OpenScreen("OpenScreen"),
    MinePageBanner("MinePageBanner"),
    ClassifyStaticPageBanner("ClassifyStaticPageBanner"),
    ClassifyDynamicPageBanner("ClassifyDynamicPageBanner"),
    WithdrawDetailPageBanner("WithdrawDetailPageBanner"),
    ImportantMessage("ImportantMessage"),
    TaskCenterPageBanner("TaskCenterPageBanner"),
    GameListPageBanner("GameListPageBanner"),
    /**
     * The semicolon closes the entry list. An entry added before it can keep its value equal to
     * its name, and inserting one mid-list shifts every later ordinal.
     */
    ;
}
