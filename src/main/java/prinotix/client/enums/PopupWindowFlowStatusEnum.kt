package prinotix.client.enums

/**
 * Five popup flow statuses; since each value equals its name, valueOf accepts the value string
 * unchanged.
 */
public enum class PopupWindowFlowStatusEnum(public val value: String) {
    NewGuyNoLaunchAgain("NewGuyNoLaunchAgain"),
    NewGuyLaunchAgain("NewGuyLaunchAgain"),
    RecievedNewGuyRedPacket("RecievedNewGuyRedPacket"),
    ShowedWelcomeRedPacket("ShowedWelcomeRedPacket"),
    RecievedWelcomeRedPacket("RecievedWelcomeRedPacket")
}
