/*
 * Three templates, each value equal to its name, so valueOf("ImageQrcode") would throw.
 */
package prinotix.client.enums

/**
 * 邀请分享模板
 */
public enum class InvitationShareTemplate(public val value: String) {
    LinkThumbnails("LinkThumbnails"),
    FontLink("FontLink"),
    ImageQRcode("ImageQRcode"),
    ;
}
