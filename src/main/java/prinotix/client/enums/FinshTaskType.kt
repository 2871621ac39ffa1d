/*
 * Task kinds expressed as strings equal to their constant names.
 */
package prinotix.client.enums

/**
 * 完成任务类型
 */
public enum class FinshTaskType(public val value: String) {
    /**
     * CPC, CPA and CPL use the same strings as entries of CompletedTaskFromPlatform, so the string
     * alone does not say which enum it came from.
     */
    CPC("CPC"),
    CPA("CPA"),
    CPL("CPL"),
    ASO("ASO"),
    Invite("Invite"),
    ReadArticle("ReadArticle"),
    InviteFriendNumber("InviteFriendNumber"),
    DailyReadDuration("DailyReadDuration"),
    ContinuousLoginDays("ContinuousLoginDays"),
    ContinuousSignInDays("ContinuousSignInDays"),
    DailyWatchDuration("DailyWatchDuration"),
    NewbieTask("NewbieTask"),
    IncentiveVideo("IncentiveVideo"),
    MakeMore("MakeMore"),
    IsBandingPhone("IsBandingPhone"),
    IsCompleteOneWechatTask("IsCompleteOneWechatTask"),
    IsImprovingPersonal("IsImprovingPersonal"),
    IsOpenSystemNotice("IsOpenSystemNotice"),
    IsWatchVideoSignIn("IsWatchVideoSignIn"),
    ;
}
