/*
 * Four share channels whose values match their names exactly and case-sensitively.
 */
package prinotix.client.enums

/**
 * 邀请分享渠道
 */
public enum class InvitationShareChannel(public val value: String) {
    WeChatFriend("WeChatFriend"),
    WeChatFriendCircle("WeChatFriendCircle"),
    QQFriend("QQFriend"),
    QQSpace("QQSpace"),
    ;
}
